package ru.galrivo.updateProgs;

import javax.swing.JFrame;

/**
 * Главное окно программы, на котором показывается доступная версия
 */
public interface FrameVersion {

    JFrame getJFrame();

    void setVisibleVersion(boolean visible, String text);
}
