/*
 * A modal dialog where the user pastes an activation key and submits it. The constructor builds
 * the fixed-position components, centers the dialog on its parent, keeps the supplied RepListener
 * and sets the window icon. Pressing the button reaches onActivateClicked through
 * ActivateButtonListener. That method hands the trimmed key text to a new KeyActivator, whose
 * KeyActivationListener also wraps this dialog.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import report.utilities.RepListener;

public class ActivationDialog extends JDialog
{
    /**
     * Assigned only after initComponents returns, so it is still null while the components are
     * built. It is package-private, so classes in this package that receive this dialog, such as
     * its listeners, can read it.
     */
    final RepListener listener;
    
    public ActivationDialog(Window parent, RepListener listener)
    {
        // DOCUMENT_MODAL blocks input to the other windows of the parent's document while this
        // dialog is shown.
        super(parent, Dialog.ModalityType.DOCUMENT_MODAL); 
        initComponents();
        
        // Centering runs after initComponents because pack has given the dialog its size by then.
        // Centering an unsized window would misplace it.
        setLocationRelativeTo(parent);
        
        this.listener = listener;
        
        setIconImage(ProgramUtil.getLogoImage());
    }

    private void initComponents()
    {
        popupMenu = new TextPopupMenu();
        contentPanel = new JPanel();
        scrollPane = new JScrollPane();
        keyArea = new JTextArea();
        titleLabel = new JLabel();
        activateButton = new JButton();
        separator = new JSeparator();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setResizable(false);
        getContentPane().setLayout(new AbsoluteLayout());

        contentPanel.setBackground(new Color(251, 251, 251));
        contentPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        keyArea.setColumns(20);
        keyArea.setFont(new Font("Tahoma", 0, 12));
        keyArea.setLineWrap(true);
        keyArea.setRows(5);
        // Right-clicking inside the key area opens popupMenu.
        keyArea.setComponentPopupMenu(popupMenu);
        scrollPane.setViewportView(keyArea);

        // AbsoluteConstraints take x, y, width and height in pixels. A width or height of -1 means
        // the component's preferred size is used.
        contentPanel.add(scrollPane, new AbsoluteConstraints(10, 30, 440, 70));

        titleLabel.setFont(new java.awt.Font("SansSerif", 0, 14));

        titleLabel.setText(Messages.getString("lblTitle"));

        titleLabel.setVerticalAlignment(SwingConstants.TOP);
        contentPanel.add(titleLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 250, 20));

        activateButton.setFont(new Font("Tahoma", 0, 12));
        activateButton.setText(Messages.getString("ActDiagReady"));
        // The listener receives this dialog. onActivateClicked is package-private, so a listener
        // in this package can call it.
        activateButton.addActionListener(new ActivateButtonListener(this));

        contentPanel.add(activateButton, new AbsoluteConstraints(260, 120, 190, -1));
        contentPanel.add(separator, new AbsoluteConstraints(10, 110, 440, 10));

        getContentPane().add(contentPanel, new AbsoluteConstraints(0, 0, 460, 150));

        pack();
    }
    
    final void onActivateClicked(ActionEvent e)
    {
        // Trimming drops the spaces and line breaks that pasted text often carries, so "  KEY\n"
        // is submitted as "KEY". A new KeyActivator is created on every click.
        new KeyActivator(this, new KeyActivationListener(this)).submitKey(keyArea.getText().trim());
    }
    
    private JButton activateButton;
    private JPanel contentPanel;
    private JScrollPane scrollPane;
    private JSeparator separator;
    private JLabel titleLabel;
    private TextPopupMenu popupMenu;
    private JTextArea keyArea;
}
