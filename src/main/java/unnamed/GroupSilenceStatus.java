/*
 * Group silence states, each with an int code: 0 normal, 1 whitelisted, 2 blacklisted.
 */
package unnamed;

public enum  GroupSilenceStatus {
    //正常
    GROUP_SILENCE_STATUS_NORMAL(0),
    //在白名单
    GROUP_SILENCE_STATUS_IN_WHITELIST(1),
    //在黑名单
    GROUP_SILENCE_STATUS_IN_BLACKLIST(2);

    GroupSilenceStatus(int value) {
        this.value = value;
    }

    public int value;

    public int getValue() {
        return value;
    }
}
