package unnamed;

import java.util.Map;

/**
 * Asks the licence server whether it accepts a key. The callback gets true only for an answer
 * status=ok; a refusal or no answer gives false.
 */
class RemoteKeyCheck
{
    final KeyCheckCallback callback;

    RemoteKeyCheck(KeyCheckCallback callback)
    {
        this.callback = callback;
    }

    void check(final String key)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                Map answer = ServerChecker.request(Messages.getString("urlKeyCheck"),
                        "key=" + ServerChecker.encode(key) + "&programm=" + ServerChecker.encode(ProgramUtil.getUserKey()));
                ServerChecker.deliver(callback, answer != null && "ok".equals(answer.get("status")));
            }
        }).start();
    }
}
