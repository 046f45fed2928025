/*
 * A modal dialog that shows a generated user key in a read-only text area, with a copy button and
 * a done button. showUserKey first builds the key through buildKeyText, which also saves the
 * user's name and email, and then shows the dialog. The buttons reach copyKeyToClipboard and
 * closeDialog through CopyButtonListener and OkButtonListener, which both receive this dialog. The
 * key combines the encoded program id, the HardwareId value and an encoded block that holds the
 * period code and an environment value. The copied text is exactly what the text area shows.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class UserKeyDialog extends JDialog
{
    public UserKeyDialog(Window parent)
    {
        super(parent, Dialog.ModalityType.DOCUMENT_MODAL); 
        initComponents();
        
        setLocationRelativeTo(parent);
    }
    
    public void showUserKey(String periodCode, String programId, String userName, String email)
    {
        // The text is built before setVisible because, for a modal dialog, setVisible blocks until
        // the dialog is closed.
        buildKeyText(periodCode, programId, userName, email);
        
        setVisible(true);
    }
    
    /**
     * The name and email are saved through LicenseStore before the key is built. The layout is
     * encode(programId) + "|" + hardware id + "_" + encode("|" + periodCode + environment value).
     */
    private void buildKeyText(String periodCode, String programId, String userName, String email)
    {
        LicenseStore store = new LicenseStore();
        store.setUserInfo(userName, email);
        // The user details are stored before the key is assembled, so they are saved even though
        // they are not part of the key text.
        store.save();
        
        
        HardwareId hwId = new HardwareId();
        String br = "|";
        // The separator is placed inside the part that gets encoded, ahead of the period code.
        periodCode = br + periodCode;
        
        // System.getenv().get returns null when the variable is not set. String concatenation then
        // appends the literal text "null" before encoding.
        String suffix = hwId.getId() + "_" 
                + Base64Util.encode(
                            periodCode + 
                            System.getenv().get(StringCipher.decode("|UFJPQ0VTU09SX1JFVklTSU9O"))
                        );    
        // If P is the encoded program id, the final text reads P, then "|", then the hardware id,
        // then "_" and the encoded tail.
        String prefix = Base64Util.encode(programId) + br;
        
        keyArea.setText(prefix + suffix);
    }
    
    private void initComponents()
    {
        scrollPane = new javax.swing.JScrollPane();
        keyArea = new javax.swing.JTextArea();
        copyButton = new javax.swing.JButton();
        infoLabel = new javax.swing.JLabel();
        okButton = new javax.swing.JButton();
        separator = new javax.swing.JSeparator();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setPreferredSize(new java.awt.Dimension(685, 200));
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // The area cannot be edited, so the key can be selected or copied but not changed.
        keyArea.setEditable(false);
        keyArea.setColumns(20);
        keyArea.setFont(new java.awt.Font("Tahoma", 0, 12));
        keyArea.setLineWrap(true);
        keyArea.setRows(5);
        keyArea.setName("TXT_KEY");
        scrollPane.setViewportView(keyArea);

        getContentPane().add(scrollPane, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, 620, 70));

        copyButton.setFont(new java.awt.Font("Tahoma", 0, 12));
        copyButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/report/image/copy_22.png")));
        copyButton.setToolTipText("Копировать");
        copyButton.setPreferredSize(new java.awt.Dimension(105, 22));
        // CopyButtonListener receives this dialog and can reach the package-private
        // copyKeyToClipboard.
        copyButton.addActionListener(new CopyButtonListener(this));
        getContentPane().add(copyButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(632, 39, 30, 30));

        infoLabel.setFont(new java.awt.Font("Tahoma", 0, 14));
        infoLabel.setText("Пользовательский ключ (отправляется при отсутствии интернета)");
        getContentPane().add(infoLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 710, 20));

        okButton.setFont(new java.awt.Font("Tahoma", 0, 12));
        okButton.setText("Готово");
        okButton.addActionListener(new OkButtonListener(this));
        getContentPane().add(okButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 130, 300, -1));
        getContentPane().add(separator, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 120, 650, 10));

        pack();
    }        

    private javax.swing.JButton copyButton;

    final void copyKeyToClipboard(ActionEvent e)
    {
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        
        StringSelection data = new StringSelection(keyArea.getText());
        
        // With a null owner, nothing is notified when another program later replaces the clipboard
        // contents.
        clipboard.setContents(data, null);
        
        // The confirmation appears only after the clipboard has been set, and it is centered on
        // this dialog.
        JOptionPane.showMessageDialog(UserKeyDialog.this, 
                "Пользовательский ключ скопирован в буфер обмена", 
                "Информация", JOptionPane.INFORMATION_MESSAGE);
    }

    private javax.swing.JLabel infoLabel;
    private javax.swing.JButton okButton;
    private javax.swing.JScrollPane scrollPane;
    private javax.swing.JSeparator separator;
    private javax.swing.JTextArea keyArea;
    final void closeDialog(ActionEvent e)
    {
        // dispose releases the dialog's window resources, the same action that DISPOSE_ON_CLOSE
        // performs when the window's close button is used.
        dispose();
    }
}
