/*
 * Document-modal notice shown to unlicensed users, with a message label and one register button.
 * showExpiryNotice and showTrialNotice each reset the registered flag and then block in setVisible
 * until the dialog closes. The button opens LicenseDialog. Only a successful registration sets the
 * flag, disposes this dialog and signals the listener with null. The default close operation is
 * disabled, so closing through the window frame is handled by DialogWindowListener.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.Window;

import javax.swing.JDialog;

import report.utilities.RepListener;

public class LicenseNoticeDialog extends JDialog
{
    /**
     * Signalled with null only after a successful registration.
     */
    final RepListener listener;
    /**
     * Becomes true only when registration through this dialog succeeds; read through
     * getRegistered.
     */
    private boolean registered;

    /**
     * initComponents must run before centering so the packed size is known. The window listener
     * then takes over frame closing.
     */
    public LicenseNoticeDialog(Window parent, RepListener listener)
    {
        super(parent, Dialog.ModalityType.DOCUMENT_MODAL);
        this.listener = listener;
        initComponents();
        setLocationRelativeTo(parent);
        setIconImage(ProgramUtil.getLogoImage());
        addWindowListener(new DialogWindowListener(this));
    }

    /**
     * The date text is inserted into the HTML exactly as given. Because the dialog is modal, this
     * returns only after the dialog closes.
     */
    public void showExpiryNotice(String expiryDate)
    {
        messageLabel.setText("<html>" +
                "<h3>Уважаемый пользователь</h3>" +
                "В настоящее время программа работает в рамках ознакомительного периода, который  будет длиться " +
                "до <span style=\"color:#CC0000;\"><b>" + expiryDate + "</b></span>" +
                " года. "
                + " По окончании этого периода программа прекратит работу.<br/><br/>" +
                " Для дальнейшей работы программы необходимо приобрести лицензию.</html>");

        registered = false;

        setVisible(true);
    }

    public void showTrialNotice()
    {
        messageLabel.setText("<html>" +
                "<h3>Уважаемый пользователь</h3>" +
                "<p>Программа, запущенная Вами, бесплатная и будет работать без приобретения лицензии.<br>" +
                "Но, преобретя лицензию для своей версии, Вы получите доступ к круглосуточной полноценной техподдержке" +
                "</p></html>");

        registered = false;
        setVisible(true);
    }

    /**
     * On success the flag is set before dispose, so getRegistered reads true afterwards. Otherwise
     * the notice stays open for another attempt.
     */
    private void startRegistration()
    {
        LicenseDialog form = new LicenseDialog(this);
        form.showDialog();
        if(form.isRegistered())
        {
            registered = true;
            dispose();
            listener.action(null);
        }
    }

    public boolean getRegistered()
    {
        return registered;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {// <editor-fold defaultstate="collapsed" desc=" Generated Code ">
        contentPanel = new javax.swing.JPanel();
        messageLabel = new javax.swing.JLabel();
        spacerPanel = new javax.swing.JPanel();
        registerButton = new javax.swing.JButton();
        separator = new javax.swing.JSeparator();

        // Clicking the frame's close box does nothing by default; the listener added in the
        // constructor decides what happens.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(525, 240));
        setPreferredSize(new java.awt.Dimension(525, 240));
        setResizable(false);
        // AbsoluteLayout places components at fixed pixel positions, so the sizes here and the 525
        // by 240 window must be changed together.
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        contentPanel.setBackground(new java.awt.Color(251, 251, 251));
        contentPanel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));
        contentPanel.setMinimumSize(new java.awt.Dimension(480, 160));
        contentPanel.setPreferredSize(new java.awt.Dimension(480, 160));
        contentPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        messageLabel.setFont(new java.awt.Font("Tahoma", 0, 14));
        messageLabel.setText(Messages.getString("lblDescription")); // NOI18N
        messageLabel.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        messageLabel.setPreferredSize(new java.awt.Dimension(450, 52));
        contentPanel.add(messageLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(15, 13, 480, 140));

        spacerPanel.setLayout(new java.awt.GridBagLayout());
        contentPanel.add(spacerPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(225, 122, -1, -1));

        registerButton.setFont(new java.awt.Font("Tahoma", 0, 12));
        registerButton.setText(Messages.getString("btnReg")); // NOI18N
        registerButton.setName("BTN1"); // NOI18N
        registerButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                handleRegisterClick(evt);
            }
        });
        // The button sits at y 180, just below the separator placed at y 170.
        contentPanel.add(registerButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 180, 220, -1));
        contentPanel.add(separator, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 170, 500, 10));

        getContentPane().add(contentPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 520, 220));

        pack();
    }// </editor-fold>

    private void handleRegisterClick(java.awt.event.ActionEvent evt) {
        startRegistration();
    }

    private javax.swing.JPanel contentPanel;
    private javax.swing.JLabel messageLabel;
    private javax.swing.JButton registerButton;
    private javax.swing.JSeparator separator;
    private javax.swing.JPanel spacerPanel;

}
