/*
 * Declares a named string transformation that can be applied with encode and reversed with decode.
 */
package unnamed;

//
// 字符串的编解码器
//
public interface StringCodec {
   String encode(String param1);

   String decode(String param1);

   String getName();
}
