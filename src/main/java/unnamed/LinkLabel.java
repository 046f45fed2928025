/*
 * A JLabel styled as a link, with a blue colour and a hand cursor. Each mouse click fires an
 * ActionEvent, whose command is the current text, to every listener added with addLinkListener.
 * Those listeners are kept in the component's listenerList.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * A label shown as a link. A click fires the link listeners with the label's text as command.
 */
public class LinkLabel extends JLabel
{
    public LinkLabel()
    {
        setForeground(new Color(0, 0, 204));
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                // The text is read at click time, so a later setText changes the command.
                ActionEvent event = new ActionEvent(LinkLabel.this, ActionEvent.ACTION_PERFORMED, getText());
                for (ActionListener listener : listenerList.getListeners(ActionListener.class))
                {
                    listener.actionPerformed(event);
                }
            }
        });
    }

    public void addLinkListener(ActionListener listener)
    {
        // EventListenerList does not check for duplicates, so a listener added twice is called
        // twice per click.
        listenerList.add(ActionListener.class, listener);
    }
}
