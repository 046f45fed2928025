package ru.galrivo.updateProgs;

import java.util.Properties;

/**
 * Пользовательские настройки программы и её папка
 */
public interface ProgramProperties {

    Properties getUserProperties();

    void updateUserProperties();

    String getUserFolder();
}
