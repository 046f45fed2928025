/*
 * Copies a picture of a frame's root pane to the system clipboard. start paints the pane into a
 * new RGB image and sets this object as the clipboard contents. The Transferable methods then
 * offer that image as the only flavour.
 */
package ru.galrivo.util;

import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JRootPane;

/**
 * Снимок окна в системный буфер обмена
 */
public class ClipboardScreen implements Transferable {

    private final JFrame frame;
    /**
     * Set by start; before that getTransferData returns null.
     */
    private BufferedImage image;

    public ClipboardScreen(JFrame frame) {
        this.frame = frame;
    }

    public void start() {
        JRootPane pane = frame.getRootPane();
        // The size is taken when start is called; a zero width or height makes the BufferedImage
        // constructor throw IllegalArgumentException.
        image = new BufferedImage(pane.getWidth(), pane.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        pane.paint(g);
        g.dispose();
        // A null owner means no notice when other contents replace this one.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(this, null);
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] {DataFlavor.imageFlavor};
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return DataFlavor.imageFlavor.equals(flavor);
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(flavor)) throw new UnsupportedFlavorException(flavor);
        return image;
    }
}
