package unnamed;

import java.util.List;

public interface ProtoList extends List {

  List<?> getItems();

  ProtoList makeImmutable();

  void addListItem(xi2 byteString);
}
