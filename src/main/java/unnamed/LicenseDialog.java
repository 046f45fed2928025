/*
 * A modal registration dialog. The upper mainPanel covers buying a license: server connection
 * status, a refresh button, a price button and a LicenseMethodPanel. The lower topPanel holds the
 * button that opens ActivationDialog. showDialog resets the registered flag, updates the
 * connection label, sets up the method panel and starts a ServerChecker request, then shows the
 * dialog. Because the dialog is modal, callers read isRegistered after showDialog returns. params
 * carries the price data passed to PriceDialog. registered and params are package-private, so
 * listener classes given this dialog can set them.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class LicenseDialog extends JDialog
{
    /**
     * Reset to false each time showDialog runs. Nothing in this class sets it to true.
     */
    boolean registered;
    /**
     * Starts as null and is never assigned inside this class. openPurchaseDialog passes on
     * whatever it holds at click time.
     */
    Map params = null;
    
    public LicenseDialog(Window parent)
    {
        super(parent, Dialog.ModalityType.DOCUMENT_MODAL); 
        initComponents();
        
        setLocationRelativeTo(parent);
        
        setIconImage(ProgramUtil.getLogoImage());
    }
    
    public void showDialog()
    {
        // The reset runs before the dialog is shown, so showing the same dialog again does not
        // report an earlier registration.
        registered = false;
        
        updateConnectionStatus();
        
        // The panel receives the program name (held as the user key) as its id, and this dialog
        // as its owner.
        methodPanel.setup(this, ProgramUtil.getUserKey());
        
        // The server check asks for the prices of the same program.
        new ServerChecker(new ServerCheckListener(this))
                .check(ProgramUtil.getUpdateUrl(), ProgramUtil.getUserKey());
        
        // For a modal dialog, setVisible(true) blocks until the dialog is closed. Any code after
        // showDialog therefore sees the final value of registered.
        setVisible(true);
    }
    
    private void updateConnectionStatus()
    {
        // The check runs synchronously on each call, and onRefreshClicked reuses it. Blue text
        // means the server was reached and red text means it was not.
        if (hasInternetConnection())
        {
            connectionLabel.setForeground(new Color(0, 0, 153));
            connectionLabel.setText(Messages.getString("internetYes"));
        }
        else
        {
            connectionLabel.setForeground(new Color(204, 0, 51));
            connectionLabel.setText(Messages.getString("internetNo")); 
        }
    }
    
    private boolean hasInternetConnection()
    {
        return CommonUtils.isServerReachable();
    }
    
    public boolean isRegistered()
    {
        return registered;
    }
    
    private void initComponents()
    {
        buttonGroup = new ButtonGroup();
        topPanel = new JPanel();
        readyLabel = new JLabel();
        activateButton = new JButton();
        regTitleLabel = new JLabel();
        mainPanel = new JPanel();
        step1Label = new JLabel();
        buyInfoLabel = new JLabel();
        buyButton = new JButton();
        connectionLabel = new JLabel();
        refreshButton = new JButton();
        methodPanel = new LicenseMethodPanel();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setBackground(new Color(255, 255, 204));
        // The icon is cleared here, but the constructor sets the logo right after initComponents
        // returns, so the logo is the icon that remains.
        setIconImage(null);
        setResizable(false);
        getContentPane().setLayout(new AbsoluteLayout());

        topPanel.setBackground(new Color(251, 251, 251));
        topPanel.setMinimumSize(new Dimension(800, 113));
        topPanel.setPreferredSize(new Dimension(800, 113));
        topPanel.setLayout(new AbsoluteLayout());

        readyLabel.setFont(new Font("SansSerif", 0, 14));

        readyLabel.setText(Messages.getString("lblActRDY"));

        readyLabel.setVerticalAlignment(SwingConstants.TOP);
        topPanel.add(readyLabel, new AbsoluteConstraints(10, 50, 780, 20));

        activateButton.setFont(new Font("Tahoma", 1, 12));
        activateButton.setForeground(new Color(0, 0, 153));
        activateButton.setText(Messages.getString("btnLicenseActivation"));
        activateButton.setBorder(BorderFactory.createLineBorder(new Color(102, 102, 255)));
        activateButton.addActionListener(new OpenKeyListener(this));

        topPanel.add(activateButton, new AbsoluteConstraints(10, 83, 400, 30));

        regTitleLabel.setFont(new Font("SansSerif", 0, 18));

        regTitleLabel.setText(Messages.getString("regLblTitle"));

        regTitleLabel.setVerticalAlignment(SwingConstants.TOP);
        topPanel.add(regTitleLabel, new AbsoluteConstraints(10, 10, 450, 30));

        // topPanel sits at y=450, directly below the 800x450 mainPanel, which gives a combined
        // content height of 580.
        getContentPane().add(topPanel, new AbsoluteConstraints(0, 450, 800, 130));

        mainPanel.setBackground(new Color(251, 251, 251));
        mainPanel.setLayout(new AbsoluteLayout());

        step1Label.setFont(new java.awt.Font("SansSerif", 0, 18));
        step1Label.setText("1 шаг. Приобретение лицензии");
        step1Label.setVerticalAlignment(SwingConstants.TOP);
        mainPanel.add(step1Label, new AbsoluteConstraints(10, 0, 450, 30));

        buyInfoLabel.setFont(new Font("Tahoma", 0, 14));
        buyInfoLabel.setText("Приобрести лицензию можно несколькими способами");
        mainPanel.add(buyInfoLabel, new AbsoluteConstraints(10, 30, 520, 20));

        buyButton.setFont(new Font("Tahoma", 0, 12));
        buyButton.setText("Стоимость лицензий");
        buyButton.setToolTipText("Посмотреть стоимость лицензий на программу");
        buyButton.addActionListener(new OpenPurchaseListener(this));

        mainPanel.add(buyButton, new AbsoluteConstraints(610, 38, 180, -1));

        connectionLabel.setFont(new Font("Tahoma", 1, 11));
        connectionLabel.setForeground(new Color(0, 0, 204));
        connectionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        // This placeholder text is replaced by updateConnectionStatus whenever showDialog or the
        // refresh button runs.
        connectionLabel.setText("Соединение с сервером успешно установлено");
        connectionLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)), BorderFactory.createEmptyBorder(1, 1, 1, 5)));
        mainPanel.add(connectionLabel, new AbsoluteConstraints(460, 3, 300, 20));

        refreshButton.setIcon(new ImageIcon(getClass().getResource("/report/image/refresh.png")));
        refreshButton.setToolTipText("Обновить");
        refreshButton.addActionListener(new RefreshButtonListener(this));

        mainPanel.add(refreshButton, new AbsoluteConstraints(760, 2, 30, 22));
        // A width of -1 gives the method panel its preferred width. Its height is fixed at 360.
        mainPanel.add(methodPanel, new AbsoluteConstraints(0, 80, -1, 360));

        getContentPane().add(mainPanel, new AbsoluteConstraints(0, 0, 800, 450));

        pack();
    }
    
    final void openKeyDialog(ActionEvent e)
    {
        // The activation dialog is modal too, so this call blocks until it closes.
        // ActivationListener receives this dialog.
        new ActivationDialog(this, new ActivationListener(this)).setVisible(true);
    }
    
    final void openPurchaseDialog(ActionEvent e)
    {
        PriceDialog priceDialog = new PriceDialog(this);
        
        // params may still be null here if no server response has stored prices yet.
        priceDialog.showPrices(params);
        
        priceDialog.setVisible(true);
    }
    
    final void onRefreshClicked(ActionEvent eventObject)
    {
        // A refresh repeats the status check and the server request from showDialog. It does not
        // set up methodPanel again and does not reset registered.
        updateConnectionStatus();
        
        new ServerChecker(new ServerCheckListener(this))
                .check(ProgramUtil.getUpdateUrl(), ProgramUtil.getUserKey());
    }
    
    private ButtonGroup buttonGroup;
    private JButton activateButton;
    private JButton refreshButton;
    private JLabel buyInfoLabel;
    private JButton buyButton;
    private JLabel readyLabel;
    private JLabel connectionLabel;
    private LicenseMethodPanel methodPanel;
    private JPanel topPanel;
    private JLabel regTitleLabel;
    private JLabel step1Label;
    private JPanel mainPanel; 
}
