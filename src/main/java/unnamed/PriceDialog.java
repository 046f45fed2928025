/*
 * Document-modal dialog that renders a price table as HTML into an HtmlPanel from a map of string
 * values. showPrices builds a header row and four rows for one-, two- and three-year and unlimited
 * licenses, reading price_1, price_2, price_3 and price_0. A second price column from the
 * price_asf_ keys is added only when at least one of those is non-blank and a second-site address
 * is configured. A null map shows a failure message instead of the table. The OK button and the
 * window's close box both dispose the dialog.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.Window;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JDialog;

public class PriceDialog extends JDialog
{
    public PriceDialog(Window parent)
    {
        super(parent, Dialog.ModalityType.DOCUMENT_MODAL);
        initComponents();
        priceView.setContentBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        setLocationRelativeTo(parent);
    }

    /**
     * Map values are cast to String, so a non-string value throws ClassCastException. A blank
     * price becomes an empty cell through formatCurrency, and a price that is not a number throws
     * NumberFormatException.
     */
    public void showPrices(Map keyParams)
    {
        if(keyParams == null)
        {
            priceView.setHtml("Не удалось получить данные о ценах с сервера");
            return;
        }

        String cellBorder = "border: 1px solid #EFEFEF";
        String tableCell = "<td style=\"" + cellBorder + "\">";
        

        // The second column appears only if at least one price_asf_ value is non-blank and a
        // second-site address is set. It is then added to the header and to every row, so the
        // columns stay aligned.
        boolean hasParallelPrices = true;

        // If all four price_asf_ values are null or empty, or no second-site address is set, the
        // table keeps only two columns.
        if(allAsfPricesEmpty(keyParams) || (ProgramUtil.getAllsoftUrl() == null))
            hasParallelPrices = false;

        priceView.setHtml("");

        StringBuilder sb = new StringBuilder();
        sb.append("<b>").append("Название программы: ").append("</b>");
        // A missing program name is appended as the text null by StringBuilder.
        sb.append((String) keyParams.get("programm"));
        sb.append("<br/>");
        sb.append("<br/>");
        sb.append("<table width=\"100%\" cellspacing=\"0\">");
        sb.append("<tr>");
        sb.append(tableCell).append("<b>Вариант</b>").append("</td>");
        sb.append(tableCell).append("<b>Цена</b>").append("</td>");

        // The header cell is added under the same condition as each row's extra cell, so the
        // columns stay aligned.
        if(hasParallelPrices)
          sb.append(tableCell).append("<b>Цена в Allsoft</b>").append("</td>");

        sb.append("</tr>");
        
        sb.append("<tr>");
        sb.append(tableCell).append("Электронная лицензия на 1 рабочее место сроком на 1 год").append("</td>");
        sb.append(tableCell).append(CommonUtils.formatCurrency((String)keyParams.get("price_1"))).append("</td>");

        if(hasParallelPrices)
            sb.append(tableCell).append(CommonUtils.formatCurrency((String)keyParams.get("price_asf_1"))).append("</td>");
        
        sb.append("</tr>");

        sb.append("<tr>");
        sb.append(tableCell).append("Электронная лицензия на 1 рабочее место сроком на 2 года").append("</td>");
        sb.append(tableCell).append(CommonUtils.formatCurrency((String)keyParams.get("price_2"))).append("</td>");

        if(hasParallelPrices)
            sb.append(tableCell).append(CommonUtils.formatCurrency((String)keyParams.get("price_asf_2"))).append("</td>");

        sb.append("</tr>");

        sb.append("<tr>");
        sb.append(tableCell).append("Электронная лицензия на 1 рабочее место сроком на 3 года").append("</td>");
        sb.append(tableCell).append(CommonUtils.formatCurrency((String)keyParams.get("price_3"))).append("</td>");

        if(hasParallelPrices)
            sb.append(tableCell).append(CommonUtils.formatCurrency((String)keyParams.get("price_asf_3"))).append("</td>");

        sb.append("</tr>");

        sb.append("<tr>");
        sb.append(tableCell).append("Бессрочная электронная лицензия на 1 рабочее место").append("</td>");
        sb.append(tableCell).append(CommonUtils.formatCurrency((String)keyParams.get("price_0"))).append("</td>");

        if(hasParallelPrices)
            sb.append(tableCell).append(CommonUtils.formatCurrency((String)keyParams.get("price_asf_0"))).append("</td>");

        sb.append("</tr>");

        sb.append("</table>").append("<br/>");

        priceView.setHtml(sb.toString());
    }

    /**
     * True only when all four values are blank; a single non-blank value keeps the extra column.
     */
    private boolean allAsfPricesEmpty(Map keyParams)
    {
        if(isBlank((String)keyParams.get("price_asf_1")) && isBlank((String)keyParams.get("price_asf_2"))
                && isBlank((String)keyParams.get("price_asf_3"))  && isBlank((String)keyParams.get("price_asf_0")))
            return true;

        return false;
    }

    /**
     * Whitespace-only strings count as non-blank here.
     */
    private boolean isBlank(String value)
    {
        return value == null || value.isEmpty();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {// <editor-fold defaultstate="collapsed" desc=" Generated Code ">
        priceView = new HtmlPanel();
        titleLabel = new javax.swing.JLabel();
        okButton = new javax.swing.JButton();

        // Closing through the frame disposes the dialog, the same as pressing OK.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setBackground(new java.awt.Color(251, 251, 251));
        setMinimumSize(new java.awt.Dimension(715, 330));
        setPreferredSize(new java.awt.Dimension(715, 330));
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        // The HTML panel has a fixed 680 by 210 area. A longer table scrolls or clips there
        // instead of enlarging the window.
        getContentPane().add(priceView, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, 680, 210));

        titleLabel.setFont(new java.awt.Font("SansSerif", 0, 18));
        titleLabel.setText("Стоимость вариантов лицензий");
        getContentPane().add(titleLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 0, 440, 30));

        okButton.setFont(new java.awt.Font("Tahoma", 0, 12));
        okButton.setText("ОК");
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                handleOkClick(evt);
            }
        });
        getContentPane().add(okButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(450, 260, 240, -1));

        pack();
    }// </editor-fold>

    private void handleOkClick(java.awt.event.ActionEvent evt) {
        dispose();
    }

    private javax.swing.JButton okButton;
    private javax.swing.JLabel titleLabel;
    private HtmlPanel priceView;

}
