package app.parse;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zaltano.acc369common.model.ModelInfo;

/**
 * Parses a reply body with Gson into the class of the model it was given, then hands the result
 * to the subclass hooks.
 */
public abstract class BaseModelParser<T extends ModelInfo> {

    private static final Gson GSON = new Gson();

    protected Context context;
    protected T model;
    protected Handler handler;
    protected int requestType;
    protected boolean isBackground;

    public abstract boolean parseEmpty(int resCode);

    public abstract boolean parseResponse(T model);

    public abstract boolean parseErrorResponse(T model, int resCode);

    /**
     * A reply that arrived with HTTP 200: an unusable body, or an empty one that parseEmpty does
     * not handle, goes to parseErrorResponse with 200.
     */
    @SuppressWarnings("unchecked")
    public boolean parseBody(String body) {
        if (TextUtils.isEmpty(body)) {
            return parseEmpty(200) || parseErrorResponse(null, 200);
        }
        T parsed;
        try {
            parsed = (T) GSON.fromJson(body, model == null ? ModelInfo.class : model.getClass());
        } catch (JsonParseException e) {
            parsed = null;
        }
        if (parsed == null) {
            return parseErrorResponse(null, 200);
        }
        return parseResponse(parsed);
    }

    /**
     * A reply with another HTTP status, or none (0).
     */
    public boolean parseFailure(int resCode) {
        return parseErrorResponse(model, resCode);
    }
}
