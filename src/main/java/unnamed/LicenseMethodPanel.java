/*
 * A Swing panel with three stacked sections for getting a license: an in-program order that takes
 * an email and a licence period, the vendor page, and an optional second site. The constructor
 * only builds and groups the widgets, and setup must follow, because it stores the owner window
 * and program id and configures everything from ProgramUtil settings and the saved LicenseStore
 * email. setup decides, per section, whether a clickable link or a read-only field with a copy
 * button is visible, and which period choices are enabled and selected. requestKey saves the email
 * and opens a payment address in the browser, while orderLicense validates the input and hands it
 * to UserKeyDialog. Each widget gets a listener object built with this panel.
 */
package unnamed;

import java.awt.Font;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Offers three ways to get a license: an in-program order using an email and a period, the vendor
 * page, and an optional second site.
 */
public class LicenseMethodPanel extends JPanel {

    /**
     * Null until setup runs. requestKey puts it into the "programm" query parameter and
     * orderLicense passes it to UserKeyDialog; before setup, string concatenation writes the text
     * "null" into the address.
     */
    private String programId;
    /**
     * Parent for every message box and for UserKeyDialog. It is null before setup, in which case
     * JOptionPane centres its dialogs on a default frame.
     */
    private Window owner;
    private JButton copyUrlButtonSecond;
    private JButton copyUrlButton;
    private ButtonGroup periodGroup;
    private ButtonGroup methodGroup;
    private JButton orderButton;
    private JButton userKeyButton;
    private JPanel vendorPanel;
    private JPanel purchasePanel;
    private JLabel step1Label;
    private JLabel step2Label;
    private JLabel siteLinkLabelSecond;
    private JLabel siteLinkLabel;
    /**
     * Occupies nearly the same spot as vendorUrlField; setup leaves only one of the two visible.
     */
    private LinkLabel vendorUrlLink;
    private LinkLabel allsoftUrlLink;
    private JPanel allsoftPanel;
    /**
     * One popup instance is attached to the email field and to both read-only address fields.
     */
    private TextPopupMenu popupMenu;
    private JRadioButton oneYearRadio;
    private JRadioButton threeYearRadio;
    private JRadioButton twoYearRadio;
    private JRadioButton unlimitedRadio;
    private JTextField allsoftUrlField;
    private JTextField vendorUrlField;
    private JTextField emailField;

    /**
     * Grouping has to follow initComponents, which creates periodGroup. Without the group the
     * period choices would not be exclusive.
     */
    public LicenseMethodPanel() {
        initComponents();

        periodGroup.add(oneYearRadio);
        periodGroup.add(twoYearRadio);
        periodGroup.add(threeYearRadio);
        periodGroup.add(unlimitedRadio);
    }

    /**
     * Call this before any button is used, because requestKey and orderLicense read programId and
     * owner.
     */
    public void setup(Window window, String programId) {
        this.programId = programId;
        owner = window;

        // Without a second-site address the whole second purchase panel is hidden.
        if (ProgramUtil.getAllsoftUrl() != null) {
            // The address is fetched a second time rather than reused from the null check, so both
            // calls must return the same value.
            String allsoftUrl = ProgramUtil.getAllsoftUrl();
            // If the server is reachable, a clickable link replaces the read-only field and its
            // copy button. Otherwise only the field shows, and the user has to copy the text by
            // hand.
            if (CommonUtils.isServerReachable()) {
                allsoftUrlLink.setText(allsoftUrl);
                // A second setup call adds another listener to this link rather than replacing the
                // first one.
                allsoftUrlLink.addLinkListener(new LinkOpenListener(this));
                allsoftUrlField.setVisible(false);
                copyUrlButtonSecond.setVisible(false);
            } else {
                allsoftUrlLink.setVisible(false);
                allsoftUrlField.setText(allsoftUrl);
            }
        } else {
            allsoftPanel.setVisible(false);
        }

        // The stored vendor address is kept in StringCipher form and is decoded on every setup
        // call.
        String vendorUrl = StringCipher.decode(ProgramUtil.getVendorUrl());
        // Reachability is checked again here, so the two panels can end up in different modes.
        if (CommonUtils.isServerReachable()) {
            vendorUrlLink.setText(vendorUrl);
            vendorUrlLink.addLinkListener(new LinkOpenListener(this));
            vendorUrlField.setVisible(false);
            copyUrlButton.setVisible(false);
        } else {
            vendorUrlLink.setVisible(false);
            vendorUrlField.setText(vendorUrl);
        }

        // Each period is enabled by its own ProgramUtil flag, which the StartReport setters
        // control.
        oneYearRadio.setEnabled(ProgramUtil.isOneYearEnabled());
        twoYearRadio.setEnabled(ProgramUtil.isTwoYearEnabled());
        threeYearRadio.setEnabled(ProgramUtil.isThreeYearEnabled());
        unlimitedRadio.setEnabled(ProgramUtil.isUnlimitedEnabled());

        // If unlimited is not allowed, one year is selected even when its own flag left it
        // disabled, so a period is always selected after setup.
        if (unlimitedRadio.isEnabled()) {
            // Because the radios share periodGroup, selecting one clears the others. For example,
            // with the unlimited flag on, unlimited is selected and selectedPeriodCode returns
            // "0".
            unlimitedRadio.setSelected(true);
        } else {
            // With every flag off, all four radios are disabled, yet one year is still selected,
            // so hasPeriodSelected is true and selectedPeriodCode returns "1".
            oneYearRadio.setSelected(true);
        }

        // Prefills the email that requestKey saved earlier, if there is one.
        LicenseStore store = new LicenseStore();
        // getEmail is called twice on the same store instance: once for the null test and once for
        // the value.
        if (store.getEmail() != null) {
            emailField.setText(store.getEmail());
        }
    }

    public boolean hasPeriodSelected() {
        // Nothing in this class clears the group's selection, and setup always selects one radio,
        // so after setup this returns true and only a panel that was never set up fails the period
        // check.
        return (oneYearRadio.isSelected() || twoYearRadio.isSelected() || threeYearRadio.isSelected() || unlimitedRadio.isSelected());
    }

    /**
     * Checks run in a fixed order: email format, then the admin-address rule, then a period. The
     * first failure shows its message and returns false.
     */
    private boolean validateInput() {
        // The text is read once, so both the email checks test the same value even if the field
        // changes meanwhile.
        String mail = emailField.getText();
        if (!CommonUtils.isValidEmail(mail)) {
            JOptionPane.showMessageDialog(owner, Messages.getString("we"), Messages.getString("attent"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (CommonUtils.isAdminEmail(mail)) {
            JOptionPane.showMessageDialog(owner, Messages.getString("we2"), Messages.getString("attent"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (!hasPeriodSelected()) {
            // Unlike the other two messages, this text is a literal rather than a Messages key, so
            // it is not looked up per locale.
            JOptionPane.showMessageDialog(owner, "Не выбран срок действия лицензии", Messages.getString("attent"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Codes sent to the server: "1", "2" and "3" for years, and "0" for unlimited. With nothing
     * selected it falls back to "1".
     */
    private String selectedPeriodCode() {
        // The group permits at most one selection, so the order of these tests matters only for
        // the fallback below.
        if (oneYearRadio.isSelected()) {
            return "1";
        }
        if (twoYearRadio.isSelected()) {
            return "2";
        }
        if (threeYearRadio.isSelected()) {
            return "3";
        }
        if (unlimitedRadio.isSelected()) {
            return "0";
        }
        // Reached only when no radio is selected, which after setup cannot happen within this
        // class.
        return "1";
    }

    /**
     * Each AbsoluteConstraints takes x, y, width and height, with -1 meaning preferred size. The
     * three sections sit at y 0, 160 and 260 with heights 150, 90 and 90, so content ends at y 350
     * inside the 800 by 400 panel.
     */
    private void initComponents() {
        periodGroup = new ButtonGroup();
        popupMenu = new TextPopupMenu();
        methodGroup = new ButtonGroup();
        purchasePanel = new JPanel();
        step1Label = new JLabel();
        emailField = new JTextField();
        step2Label = new JLabel();
        oneYearRadio = new JRadioButton();
        twoYearRadio = new JRadioButton();
        threeYearRadio = new JRadioButton();
        unlimitedRadio = new JRadioButton();
        orderButton = new JButton();
        userKeyButton = new JButton();
        vendorPanel = new JPanel();
        vendorUrlLink = new LinkLabel();
        vendorUrlField = new JTextField();
        siteLinkLabel = new JLabel();
        copyUrlButton = new JButton();
        allsoftPanel = new JPanel();
        allsoftUrlLink = new LinkLabel();
        allsoftUrlField = new JTextField();
        copyUrlButtonSecond = new JButton();
        siteLinkLabelSecond = new JLabel();

        setBackground(new java.awt.Color(251, 251, 251));
        setMinimumSize(new java.awt.Dimension(800, 400));
        setPreferredSize(new java.awt.Dimension(800, 400));
        // With an absolute layout, nothing reflows when a component is hidden, so hidden sections
        // and fields leave their space empty.
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        purchasePanel.setBorder(BorderFactory.createTitledBorder(null, "Приобретение лицензии из программы", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", 1, 14))); // NOI18N
        purchasePanel.setOpaque(false);
        purchasePanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        step1Label.setFont(new java.awt.Font("SansSerif", 0, 14));
        step1Label.setText(Messages.getString("lblMethod1Step1"));
        step1Label.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        // Step labels start at x 10, and the email field starts at x 270 with width 390, ending at
        // x 660 on the same row.
        purchasePanel.add(step1Label, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 32, 420, 20));

        emailField.setFont(new java.awt.Font("SansSerif", 0, 14));
        emailField.setComponentPopupMenu(popupMenu);
        emailField.addFocusListener(new EmailFocusListener(this));
        emailField.addActionListener(new EmailActionListener(this));
        purchasePanel.add(emailField, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 30, 390, -1));

        step2Label.setFont(new java.awt.Font("SansSerif", 0, 14));
        step2Label.setText(Messages.getString("lblMethod1Step2"));
        step2Label.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        purchasePanel.add(step2Label, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 71, 310, 20));

        oneYearRadio.setFont(new java.awt.Font("Tahoma", 0, 12));
        oneYearRadio.setText("1 год");
        oneYearRadio.setOpaque(false);
        oneYearRadio.addActionListener(new OneYearListener(this));
        // The four period radios sit on the y 70 row at x 300, 380, 470 and 560, to the right of
        // the step two label.
        purchasePanel.add(oneYearRadio, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 70, -1, -1));

        twoYearRadio.setFont(new java.awt.Font("Tahoma", 0, 12));
        twoYearRadio.setText("2 года");
        twoYearRadio.setOpaque(false);
        twoYearRadio.addActionListener(new TwoYearListener(this));
        purchasePanel.add(twoYearRadio, new org.netbeans.lib.awtextra.AbsoluteConstraints(380, 70, -1, -1));

        threeYearRadio.setFont(new java.awt.Font("Tahoma", 0, 12));
        threeYearRadio.setText("3 года");
        threeYearRadio.setOpaque(false);
        threeYearRadio.addActionListener(new ThreeYearListener(this));
        purchasePanel.add(threeYearRadio, new org.netbeans.lib.awtextra.AbsoluteConstraints(470, 70, -1, -1));

        unlimitedRadio.setFont(new java.awt.Font("Tahoma", 0, 12));
        unlimitedRadio.setText("Бессрочная");
        unlimitedRadio.setOpaque(false);
        unlimitedRadio.addActionListener(new UnlimitedListener(this));
        purchasePanel.add(unlimitedRadio, new org.netbeans.lib.awtextra.AbsoluteConstraints(560, 70, -1, -1));

        orderButton.setFont(new java.awt.Font("Tahoma", 1, 12));
        orderButton.setForeground(new java.awt.Color(0, 0, 153));
        orderButton.setText(Messages.getString("btnOrder"));
        // The action command carries the same localized text as the button label.
        orderButton.setActionCommand(Messages.getString("btnOrder"));
        orderButton.setBorder(BorderFactory.createLineBorder(new java.awt.Color(102, 102, 255)));
        orderButton.addActionListener(new OrderButtonListener(this));
        purchasePanel.add(orderButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 110, 430, 25));

        userKeyButton.setFont(new java.awt.Font("Tahoma", 0, 12));
        userKeyButton.setText("Пользовательский ключ");
        userKeyButton.addActionListener(new UserKeyButtonListener(this));
        // At x 593 with width 170 the button ends at x 763, inside the 780-wide purchase section.
        purchasePanel.add(userKeyButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(593, 110, 170, -1));

        add(purchasePanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 780, 150));

        vendorPanel.setBackground(new java.awt.Color(255, 255, 255));
        vendorPanel.setBorder(BorderFactory.createTitledBorder(null, "Приобретение лицензии на сайте vendor.example", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", 1, 14))); // NOI18N
        vendorPanel.setOpaque(false);
        vendorPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // Startup text only. setup overwrites it whenever the link is shown.
        vendorUrlLink.setText("https://allsoft.ru/software/independent-vendors/0000000/example-product/");
        vendorUrlLink.setFont(new java.awt.Font("Tahoma", 0, 12));
        vendorPanel.add(vendorUrlLink, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 54, 700, -1));

        vendorUrlField.setEditable(false);
        vendorUrlField.setBackground(new java.awt.Color(255, 255, 255));
        vendorUrlField.setFont(new java.awt.Font("Tahoma", 0, 12));
        vendorUrlField.setComponentPopupMenu(popupMenu);
        // The field sits at the same spot as the link, and setup leaves exactly one of them
        // visible.
        vendorPanel.add(vendorUrlField, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 50, 720, -1));

        siteLinkLabel.setFont(new java.awt.Font("Tahoma", 0, 12));
        siteLinkLabel.setText("Перейдите по ссылке на страницу сайта для оформления лицензии");
        vendorPanel.add(siteLinkLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 30, 450, 20));

        copyUrlButton.setFont(new java.awt.Font("Tahoma", 0, 12));
        // The icon must be on the classpath. If getResource returns null, the ImageIcon
        // constructor throws and the panel is never built.
        copyUrlButton.setIcon(new ImageIcon(getClass().getResource("/report/image/copy_22.png")));
        copyUrlButton.setToolTipText("Копировать");
        copyUrlButton.setPreferredSize(new java.awt.Dimension(105, 22));
        copyUrlButton.addActionListener(new VendorCopyListener(this));
        // The 30 by 30 copy button at x 740 sits just right of the 720-wide field that ends at x
        // 730.
        vendorPanel.add(copyUrlButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(740, 45, 30, 30));

        add(vendorPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 160, 780, 90));

        allsoftPanel.setBorder(BorderFactory.createTitledBorder(null, "Приобретение лицензии на сайте allsoft.ru", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", 1, 14))); // NOI18N
        allsoftPanel.setOpaque(false);
        allsoftPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // Startup text only, as for the vendor link. setup replaces it when the server is
        // reachable and hides the link otherwise.
        allsoftUrlLink.setText("https://allsoft.ru/software/independent-vendors/0000000/example-product/");
        allsoftUrlLink.setFont(new java.awt.Font("Tahoma", 0, 12));
        allsoftPanel.add(allsoftUrlLink, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 54, 680, -1));

        allsoftUrlField.setEditable(false);
        allsoftUrlField.setBackground(new java.awt.Color(255, 255, 255));
        allsoftUrlField.setFont(new java.awt.Font("Tahoma", 0, 12));
        allsoftUrlField.setComponentPopupMenu(popupMenu);
        allsoftPanel.add(allsoftUrlField, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 50, 720, -1));

        copyUrlButtonSecond.setFont(new java.awt.Font("Tahoma", 0, 12));
        // Same classpath requirement as the vendor copy icon: a missing resource stops
        // construction of the whole panel.
        copyUrlButtonSecond.setIcon(new ImageIcon(getClass().getResource("/report/image/copy_22.png")));
        copyUrlButtonSecond.setToolTipText("Копировать");
        copyUrlButtonSecond.setPreferredSize(new java.awt.Dimension(105, 22));
        copyUrlButtonSecond.addActionListener(new AllsoftCopyListener(this));
        allsoftPanel.add(copyUrlButtonSecond, new org.netbeans.lib.awtextra.AbsoluteConstraints(740, 45, 30, 30));

        siteLinkLabelSecond.setFont(new java.awt.Font("Tahoma", 0, 12));
        siteLinkLabelSecond.setText("Перейдите по ссылке на страницу сайта для оформления лицензии");
        allsoftPanel.add(siteLinkLabelSecond, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 30, 450, 20));

        // The section is added unconditionally. When setup hides it, a blank 90-pixel band remains
        // at the bottom because the layout does not move other sections.
        add(allsoftPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 260, 780, 90));
    }

    void onEmailFocusLost(FocusEvent evt) {
        //none
    }

    void onEmailActionPerformed(ActionEvent evt) {
        //none
    }

    final void onTwoYearChosen(ActionEvent evt) {
        //none
    }

    final void onThreeYearChosen(ActionEvent evt) {
        //none
    }

    final void onUnlimitedChosen(ActionEvent evt) {
        //none
    }

    /**
     * Copies the second site's field. setup fills that field only when the server is unreachable,
     * which is also the only time this copy button is visible.
     */
    final void copySiteUrl(ActionEvent evt) {
        StringSelection ss = new StringSelection(allsoftUrlField.getText());
        // A null owner is accepted by setContents and simply means no notification when another
        // program takes the clipboard.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss, null);
        JOptionPane.showMessageDialog(owner, "Адрес сайта скопирован в буфер обмена", "Информация", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Repeats the two email checks of validateInput but not the period check; with no period
     * selected, selectedPeriodCode would fall back to "1".
     */
    final void requestKey(ActionEvent evt) {
        if (!CommonUtils.isValidEmail(emailField.getText())) {
            JOptionPane.showMessageDialog(owner, Messages.getString("we"), Messages.getString("attent"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (CommonUtils.isAdminEmail(emailField.getText())) {
            JOptionPane.showMessageDialog(owner, Messages.getString("we2"), Messages.getString("attent"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        LicenseStore store = new LicenseStore();
        // The first field is stored as an empty string. After save, a later setup reads the email
        // back through getEmail to prefill the field.
        store.setUserInfo("", emailField.getText());
        store.save();

        // Example: with program id 42, unlimited selected and email text E, this opens the payment
        // address followed by "?programm=42&licen=0&mail=E".
        String url = ProgramUtil.getPaymentUrl() + "?programm=" + programId + "&licen=" + selectedPeriodCode() + "&mail=" + emailField.getText();
        BrowserLauncher.open(url);
    }

    final void onUserKeyClicked(ActionEvent evt) {
        //none
    }

    final void onVendorCopyClicked(ActionEvent evt) {
        // Copies the vendor field, which setup fills only when the server is unreachable, the same
        // case in which this copy button stays visible.
        StringSelection ss = new StringSelection(vendorUrlField.getText());
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss, null);
        JOptionPane.showMessageDialog(owner, "Адрес сайта скопирован в буфер обмена", "Информация", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Runs only after all three checks in validateInput pass. It passes the period code, the
     * program id, the fixed string "user" and the email to the dialog.
     */
    final void orderLicense(ActionEvent evt) {
        if (validateInput()) {
            // A fresh dialog is built on each successful click, owned by the window given to
            // setup.
            UserKeyDialog dialog = new UserKeyDialog(owner);
            dialog.showUserKey(selectedPeriodCode(), programId, "user", emailField.getText());
        }
    }
}
