// Stand-in for zf.tools.toolslibrary.json.FJson (the maker's library, not served):
// fills beans' public fields by name from JSON, through android's org.json.
package zf.tools.toolslibrary.json;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class FJson {
    private Class<?> genericityClass = null;

    /** The element class of a List target. */
    public void addGenericityClass(Class<?> cls) {
        genericityClass = cls;
    }

    /** A List target gets the JSON array's elements appended; any other target has its public fields filled. */
    @SuppressWarnings("unchecked")
    public void toObject(String json, Object target) throws Exception {
        if (target instanceof List) {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                ((List<Object>) target).add(toValue(array.get(i), genericityClass, genericityClass));
            }
        } else {
            fill(new JSONObject(json), target);
        }
    }

    private void fill(JSONObject obj, Object bean) throws Exception {
        for (Field f : bean.getClass().getFields()) {
            int mod = f.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || obj.isNull(f.getName())) {
                continue;
            }
            Object v = toValue(obj.get(f.getName()), f.getType(), f.getGenericType());
            if (v != null) {
                f.set(bean, v);
            }
        }
    }

    /** Converts a JSON value to the type; null for a type it does not handle. */
    private Object toValue(Object v, Class<?> type, Type generic) throws Exception {
        if (type == String.class) {
            return v.toString(); // a JSON object or array keeps its JSON text
        } else if (type == int.class || type == Integer.class) {
            return number(v).intValue();
        } else if (type == long.class || type == Long.class) {
            return number(v).longValue();
        } else if (type == double.class || type == Double.class) {
            return number(v).doubleValue();
        } else if (type == float.class || type == Float.class) {
            return number(v).floatValue();
        } else if (type == boolean.class || type == Boolean.class) {
            return v instanceof Number ? ((Number) v).intValue() != 0 : Boolean.parseBoolean(v.toString());
        } else if (IUserClass.class.isAssignableFrom(type)) {
            Object bean = type.getDeclaredConstructor().newInstance();
            fill((JSONObject) v, bean);
            return bean;
        } else if (List.class.isAssignableFrom(type) && generic instanceof ParameterizedType) {
            Class<?> element = (Class<?>) ((ParameterizedType) generic).getActualTypeArguments()[0];
            JSONArray array = (JSONArray) v;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i), element, element));
            }
            return list;
        }
        return null;
    }

    private static Number number(Object v) {
        return v instanceof Number ? (Number) v : new BigDecimal(v.toString());
    }
}
