/*
 * Text frame that runs the base preparation, then rejects any payload that is not valid UTF-8 with
 * code 1007.
 */
package unnamed;

/**
 * Text 类型的帧
 */
public class TextFrame extends BaseRequest {

    public TextFrame() {
        super( BodyType.Kind.TEXT );
    }

    @Override
    public void onPrepare() throws FrameDataException {
        super.onPrepare();
        if ( !Utf8Checker.isValidUtf8( getPayload() ) ) {
            throw new FrameDataException( 1007, "Received text is no valid utf8 string!" );
        }
    }
}
