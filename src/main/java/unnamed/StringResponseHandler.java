/*
 * Parses a response body into a String: parseResponse reads the charset name from the input,
 * builds a task for that input with TaskFactory and maps the task's output to text.
 */
package unnamed;

import java.nio.charset.Charset;

public class StringResponseHandler implements ResponseParser<String> {

    public Charset charset;

    public StringResponseHandler() {
    }

    @Override
    public Promise<String> parseResponse(final StreamInputSink input) {
        final String charsetName = input.getCharsetName();
        return new TaskFactory().createTask(input).map(
                new ThrowingFunction<String, StreamOutputSink>() {
                    @Override
                    public String apply(StreamOutputSink output) throws Exception {
                        // The public charset field, if set, wins over the name from the input; if
                        // both are null, readString gets null, and an unknown name makes
                        // Charset.forName throw inside apply.
                        Charset fCharset = charset;
                        if (fCharset == null && charsetName != null) {
                            fCharset = Charset.forName(charsetName);
                        }
                        return output.readString(fCharset);
                    }
                });
    }
}
