package unnamed;

/**
 * Posts an automatic key to the vendor's script. The callback gets the answer's lines as a Map,
 * or null without an answer.
 */
class AutoKeyScriptRunner
{
    private final String url;
    private final AutoKeyCallback callback;
    private String form;

    AutoKeyScriptRunner(String url, AutoKeyCallback callback)
    {
        this.url = url;
        this.callback = callback;
    }

    void setParameters(String userKey, String autoKey, String hardwareId)
    {
        form = "user=" + ServerChecker.encode(userKey) + "&autokey=" + ServerChecker.encode(autoKey)
                + "&hid=" + ServerChecker.encode(hardwareId);
    }

    void execute()
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                ServerChecker.deliver(callback, ServerChecker.request(url, form));
            }
        }).start();
    }
}
