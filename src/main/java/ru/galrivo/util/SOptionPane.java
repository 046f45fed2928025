package ru.galrivo.util;

import java.awt.Window;

import javax.swing.JOptionPane;

/**
 * Окно сообщения с иконкой по типу и своими кнопками
 */
public class SOptionPane {

    public static int msgbox(String message) {
        return msgbox(null, message, "Информация", SUtil.INFO, "ОК");
    }

    /** Возвращает номер нажатой кнопки, -1 если окно закрыто */
    public static int msgbox(Window parent, String message, String title, int titleImage, String... buttons) {
        int type = titleImage == SUtil.INFO ? JOptionPane.INFORMATION_MESSAGE
                : titleImage == SUtil.ALARM ? JOptionPane.WARNING_MESSAGE
                : titleImage == SUtil.QUESTION ? JOptionPane.QUESTION_MESSAGE
                : JOptionPane.PLAIN_MESSAGE;
        return JOptionPane.showOptionDialog(parent, message, title, JOptionPane.DEFAULT_OPTION, type, null, buttons, null);
    }
}
