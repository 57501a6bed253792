/*
 * Consumer whose accept ignores every value it receives.
 */
package campus.fetch;

import io.reactivex.functions.Consumer;

class NoOpConsumer implements Consumer<Object> {
    @Override
    public void accept(Object aVoid) throws Exception {
    }
}
