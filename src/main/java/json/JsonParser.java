package json;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;

/**
 * JSON text of the models sent to the game, and parsing of JSON objects, through fastjson2.
 */
public class JsonParser {
    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static JSONObject parse(String json) {
        return JSON.parseObject(json);
    }
}
