/*
 * A non-editable HTML JEditorPane inside a scroll pane; setHtml replaces all the content, and
 * setContentBorder borders the inner pane, not the scroll pane.
 */
package unnamed;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

/**
 * Read-only HTML text in a scroll pane.
 */
public class HtmlPanel extends JScrollPane
{
    private final JEditorPane pane = new JEditorPane("text/html", "");

    public HtmlPanel()
    {
        pane.setEditable(false);
        setViewportView(pane);
    }

    public void setHtml(String html)
    {
        pane.setText(html);
    }

    public void setContentBorder(Border border)
    {
        pane.setBorder(border);
    }
}
