package unnamed;

import com.google.protobuf.ByteString;

import java.util.List;

/**
 * A String list whose items can also be read raw, frozen into an immutable form, or appended from
 * ByteString data.
 */
public interface ProtoList extends List<String> {

  List<?> getItems();

  ProtoList makeImmutable();

  void addListItem(ByteString byteString);
}
