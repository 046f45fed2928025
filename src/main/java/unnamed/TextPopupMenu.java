/*
 * Popup menu with Cut, Copy and Paste items, labelled in Russian, that act on the text component
 * the menu was shown over. The menu listens to its own items and finds the field through
 * getInvoker, so it has to be shown on a JTextComponent before an item fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

/**
 * Cut, copy and paste for the text field the menu is opened on.
 */
public class TextPopupMenu extends JPopupMenu implements ActionListener
{
    public TextPopupMenu()
    {
        addItem("Вырезать", "cut");
        addItem("Копировать", "copy");
        addItem("Вставить", "paste");
    }

    private void addItem(String text, String command)
    {
        JMenuItem item = new JMenuItem(text);
        item.setActionCommand(command);
        item.addActionListener(this);
        add(item);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // getInvoker is the component passed to show; if that is not a text component, the cast
        // throws ClassCastException.
        JTextComponent field = (JTextComponent) getInvoker();
        // The action command chooses the operation; any command other than "cut" or "copy" ends up
        // as paste.
        if (e.getActionCommand().equals("cut"))
            field.cut();
        else if (e.getActionCommand().equals("copy"))
            field.copy();
        else
            field.paste();
    }
}
