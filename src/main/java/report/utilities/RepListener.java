package report.utilities;

/**
 * Callback of the host program. The dialogs call it with null after a registration, KeyActivator
 * with its result codes (100 success, 103 failure), and the server clients with their answers.
 */
public interface RepListener
{
    void action(Object arg);
}
