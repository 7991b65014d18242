/*
 * Immutable pair. Neither field is checked, so a null uid or nick is kept as is.
 */
package unnamed;

/**
 * A user named for a group operation: uid and nick name.
 */
public class GroupUser {
    public final String uid;
    public final String nickName;

    public GroupUser(String uid, String nickName) {
        this.uid = uid;
        this.nickName = nickName;
    }
}
