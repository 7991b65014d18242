/*
 * Enumerates conversation kinds; the constructor discards its numeric code.
 */
package unnamed;

public enum  ConversationType {
    // 未知
    CONV_TYPE_UNKNOW(-1),
    // 一对一
    CONV_TYPE_SINGLE(1),
    // 群
    CONV_TYPE_GROUP(2);

  ConversationType(int value) {
  }
}
