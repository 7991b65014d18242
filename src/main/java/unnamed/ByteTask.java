/*
 * Abstract task that holds a type byte, a version byte and a byte payload; subclasses supply
 * execute().
 */
package unnamed;

/**
 * 对外：任务抽象
 */
public abstract class ByteTask  {

    public byte type;

    public byte version;

    public byte[] data;

    public abstract void execute() throws Exception;
}
