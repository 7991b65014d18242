package unnamed;

public class ArrayByteReader implements Codec {

    public Codec.SampleBuffer buffer = Codec.SampleBuffer.createByteBuffer(1 << 10);

    @Override
    public void init() {

    }

    @Override
    public Codec.SampleBuffer getBuffer() {
        return buffer;
    }

    @Override
    public int process(Codec.SampleBuffer buffer, byte[] bytes) {
        // Copies buffer.position bytes from offset 0, so bytes must hold at least that many.
        int size = buffer.position;
        System.arraycopy(buffer.byteData, 0, bytes, 0, size);
        return size;
    }


}
