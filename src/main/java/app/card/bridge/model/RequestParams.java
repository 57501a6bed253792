/*
 * Its only constructor takes a city code, aggregation flag, order and card filter.
 */
package app.card.bridge.model;

public class RequestParams {

    public RequestParams(int cityCode, boolean includeAggregated, String orderBy, String cardFilter) {
    }
}
