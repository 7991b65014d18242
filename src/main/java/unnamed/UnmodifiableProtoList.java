package unnamed;

import java.util.AbstractList;
import java.util.List;
import java.util.RandomAccess;

import com.google.protobuf.ByteString;

/** Read-only view of a ProtoList; reads go to the wrapped list, so its later changes show through. */
public class UnmodifiableProtoList extends AbstractList<String> implements ProtoList, RandomAccess {
    private final ProtoList list;

    public UnmodifiableProtoList(ProtoList list) {
        this.list = list;
    }

    @Override
    public String get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public List<?> getItems() {
        return list.getItems();
    }

    @Override
    public ProtoList makeImmutable() {
        return this;
    }

    @Override
    public void addListItem(ByteString byteString) {
        throw new UnsupportedOperationException();
    }
}
