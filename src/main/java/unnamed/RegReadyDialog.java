/*
 * Document-modal dialog that says registration is ready and has one button, which opens a
 * LicenseDialog. If that dialog reports success, this one detaches its window listener, closes,
 * and calls the RepListener with null. If registration fails, the dialog stays open and the button
 * can be pressed again. restartApplication closes the dialog and runs an AppRestarter on a new
 * thread.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import report.utilities.RepListener;

public class RegReadyDialog extends JDialog {

    private final RepListener listener;
    private RegWindowListener windowListener;
    JFrame frame;
    private JButton regButton;
    private JPanel contentPanel;
    private JPanel backgroundPanel;
    private JSeparator separator;
    private JLabel messageLabel;

    /**
     * initComponents runs first because pack gives the dialog its size, which
     * setLocationRelativeTo needs to center it over oWnd.
     */
    public RegReadyDialog(Window oWnd, RepListener lst) {
        super(oWnd,Dialog.ModalityType.DOCUMENT_MODAL);
        initComponents();
        listener = lst;
        setLocationRelativeTo(oWnd);
        initWindow();
    }

    /**
     * The JFrame built here has EXIT_ON_CLOSE but is never shown or used in this file.
     */
    private void initWindow(){
        windowListener = new RegWindowListener(this);
        addWindowListener(windowListener);
        setIconImage(ProgramUtil.getLogoImage());
        frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }

    /**
     * The dialog is disposed before the restarter starts, and the restarter runs on its own thread
     * rather than the caller's.
     */
    final void restartApplication() {
        dispose();
        AppRestarter ast = new AppRestarter(this);
        new Thread(ast).start();
    }

    /**
     * The listener is removed before dispose so that the close after a successful registration is
     * not handled by RegWindowListener. Only then does the RepListener get null.
     */
    private void checkRegistration(){
        LicenseDialog regForm = new LicenseDialog(this);
        regForm.showDialog();
        if(regForm.isRegistered()){
            removeWindowListener(windowListener);
            dispose();
            listener.action(null);
        }
    }

    private void initComponents() {
        contentPanel = new JPanel();
        backgroundPanel = new JPanel();
        regButton = new JButton();
        messageLabel = new JLabel();
        separator = new JSeparator();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Minimum and preferred sizes are the same and resizing is off, so the absolute
        // coordinates below always fit.
        setMinimumSize(new Dimension(485, 220));
        setPreferredSize(new Dimension(485, 220));
        setResizable(false);
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        contentPanel.setBackground(new Color(251, 251, 251));
        contentPanel.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
        contentPanel.setMinimumSize(new Dimension(370, 156));
        contentPanel.setPreferredSize(new Dimension(370, 156));
        contentPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        backgroundPanel.setBackground(new java.awt.Color(230, 230, 230));
        backgroundPanel.setLayout(new GridBagLayout());
        // A width and height of -1 let backgroundPanel take its preferred size at the top-left
        // corner.
        contentPanel.add(backgroundPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));

        regButton.setFont(new Font("Tahoma", 0, 12));
        regButton.setText(Messages.getString("NRegReady"));
        regButton.setName("BTN1");
        regButton.addActionListener(new RegButtonListener(this));
        // The button sits below the separator at y 150, right-aligned within the panel's 470-pixel
        // width.
        contentPanel.add(regButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 160, 240, -1));

        messageLabel.setFont(new java.awt.Font("Tahoma", 0, 14));
        messageLabel.setText(Messages.getString("nReglblBasic"));
        messageLabel.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        messageLabel.setPreferredSize(new java.awt.Dimension(300, 50));
        contentPanel.add(messageLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 460, 130));
        contentPanel.add(separator, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 150, 460, 10));

        getContentPane().add(contentPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 480, 200));

        pack();
    }

    /**
     * Called by RegButtonListener when the button is pressed.
     */
    final void onRegButtonClicked(ActionEvent evt) {
        checkRegistration();
    }

}
