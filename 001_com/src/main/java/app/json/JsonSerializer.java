/*
 * Writes Java values as JSON text into any Appendable. appendValue dispatches on the runtime type,
 * and maps, arrays and collections call back into it for each element. A type with no built-in
 * handling is looked up by class name in the converter registries. If no converter is found, the
 * value is written as its quoted toString(). toJson and mapToJson use the shared DEFAULT instance
 * with a StringBuilder, and every IOException from the Appendable is rethrown as RuntimeException.
 */
package app.json;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import java.util.logging.Logger;

public class JsonSerializer
{
    public static final Logger LOG = Logger.getLogger(JsonSerializer.class.getName());
    /**
     * Shared instance used by the static entry points, and consulted by findConverter on other
     * instances as a fallback registry.
     */
    public static final JsonSerializer DEFAULT = new JsonSerializer();
    /**
     * Keyed by the fully qualified class or interface name from getName(). A ConcurrentHashMap
     * rejects null keys and values.
     */
    public Map<String, JsonConverter> converters = new ConcurrentHashMap<String, JsonConverter>();
    /**
     * Starting size of the StringBuilder in toJson and mapToJson. The builder grows past it as
     * needed.
     */
    public int initialCapacity = 1024;

    public static interface JsonGenerator
    {
    }

    /**
     * Its text goes into the buffer with nothing added around it, so it must be complete JSON by
     * itself.
     */
    public static interface JsonStreamable
    {
        void writeTo(Appendable out);
    }

    /**
     * Receives a JsonObjectWriter over the buffer, and appendWritable closes that writer
     * afterwards.
     */
    public static interface JsonWritable
    {
        void write(JsonGenerator out);
    }

    public static interface JsonConverter
    {
        void convert(Object value, JsonGenerator out);
    }

    public final class JsonObjectWriter implements JsonGenerator
    {
        public final Appendable out;
        /**
         * close writes "{}" while state is still 123, "}" for any other nonzero value, and nothing
         * for 0.
         */
        public char state = 123;

        public void close()
        {
            try
            {
                if (this.state == 123)
                {
                    this.out.append("{}");
                }
                else if (this.state != 0)
                {
                    this.out.append("}");
                }

            }
            catch (IOException e)
            {
                throw new RuntimeException(e);
            }
        }

        public JsonObjectWriter(Appendable out)
        {
            this.out = out;
        }
    }

    /**
     * Example: a map of "a" to 1 goes through appendMap, which writes '{', then "a" and ':', then
     * the number 1 through appendNumber, then '}', giving {"a":1}.
     */
    public static String toJson(Object object)
    {
        StringBuilder buffer = new StringBuilder(DEFAULT.getInitialCapacity());
        DEFAULT.appendValue(buffer, object);
        return buffer.toString();
    }

    public static String mapToJson(Map object)
    {
        StringBuilder buffer = new StringBuilder(DEFAULT.getInitialCapacity());
        DEFAULT.appendMap(buffer, object);
        return buffer.toString();
    }

    /**
     * Order of checks matters. Maps, strings, numbers, booleans, arrays, characters, JsonWritable
     * and JsonStreamable are handled before converters are consulted. Collections are checked only
     * after the lookup, so a converter registered under a collection type wins over plain list
     * output.
     */
    public void appendValue(Appendable buffer, Object object)
    {
        try
        {
            if (object == null)
            {
                buffer.append("null");
            }
            else if (object instanceof Map)
            {
                this.appendMap(buffer, (Map)object);
            }
            else if (object instanceof String)
            {
                this.appendString(buffer, (String)object);
            }
            else if (object instanceof Number)
            {
                this.appendNumber(buffer, (Number)object);
            }
            else if (object instanceof Boolean)
            {
                this.appendBoolean(buffer, (Boolean)object);
            }
            else if (object.getClass().isArray())
            {
                this.appendArray(buffer, object);
            }
            else if (object instanceof Character)
            {
                // A Character is written as a one-character string, so 'x' becomes "x" in quotes.
                this.appendString(buffer, object.toString());
            }
            else if (object instanceof JsonWritable)
            {
                this.appendWritable(buffer, (JsonWritable)object);
            }
            else if (object instanceof JsonStreamable)
            {
                this.appendStreamable(buffer, (JsonStreamable)object);
            }
            else
            {
                final JsonConverter jsonConverter = this.findConverter(object.getClass());
                if (jsonConverter != null)
                {
                    this.appendConverted(buffer, jsonConverter, object);
                }
                else if (object instanceof Collection)
                {
                    this.appendCollection(buffer, (Collection)object);
                }
                else
                {
                    // Fallback for any type without a converter: its toString() is written as a
                    // quoted string.
                    this.appendString(buffer, object.toString());
                }
            }

        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * Uses reflection so primitive arrays work too. For example, int[]{1,2} gives boxed Integers
     * and writes [1,2], and an empty array writes [].
     */
    public void appendArray(Appendable buffer, Object object)
    {
        try
        {
            if (object == null)
            {
                this.appendNull(buffer);
            }
            else
            {
                buffer.append('[');
                int size = Array.getLength(object);

                for (int i = 0; i < size; ++i)
                {
                    if (i != 0)
                    {
                        buffer.append(',');
                    }

                    this.appendValue(buffer, Array.get(object, i));
                }

                buffer.append(']');
            }

        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
    }

    public void appendCollection(Appendable buffer, Collection collection)
    {
        try
        {
            if (collection == null)
            {
                this.appendNull(buffer);
            }
            else
            {
                buffer.append('[');
                boolean first = true;

                Object item;
                // The update clause runs after the body, so the comma is written before each item
                // but the first. For ["a","b"], the first pass writes "a" and the second writes
                // ',' then "b".
                for (Iterator i = collection.iterator(); i.hasNext(); this.appendValue(buffer, item))
                {
                    item = i.next();
                    if (!first)
                    {
                        buffer.append(',');
                    }

                    first = false;
                }

                buffer.append(']');
            }

        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
    }

    public void appendBoolean(Appendable buffer, Boolean value)
    {
        // A null Boolean is written as unquoted null, like every other null in this class.
        try
        {
            if (value == null)
            {
                this.appendNull(buffer);
            }
            else
            {
                buffer.append(value.booleanValue() ? "true" : "false");
            }

        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
    }

    public void appendWritable(Appendable buffer, JsonWritable writer)
    {
        // The writable's output is followed by close, which adds the brace text chosen by the
        // writer's state.
        JsonObjectWriter jsonObjectWriter = new JsonObjectWriter(buffer);
        writer.write(jsonObjectWriter);
        jsonObjectWriter.close();
    }

    public void appendConverted(Appendable buffer, final JsonConverter converter, final Object value)
    {
        // Wraps the converter as a JsonWritable so converted values get the same close handling as
        // writables.
        this.appendWritable(buffer, new JsonWritable()
        {
            @Override
            public void write(JsonGenerator out)
            {
                converter.convert(value, out);
            }
        });
    }

    public void appendStreamable(Appendable buffer, JsonStreamable streamable)
    {
        // Nothing is added or closed around the output, unlike appendWritable.
        streamable.writeTo(buffer);
    }

    public void appendMap(Appendable buffer, Map<?, ?> map)
    {
        try
        {
            if (map == null)
            {
                this.appendNull(buffer);
            }
            else
            {
                buffer.append('{');
                Iterator iterator = map.entrySet().iterator();

                while (iterator.hasNext())
                {
                    Map.Entry entry = (Map.Entry)iterator.next();
                    // Keys are stringified and then quoted, so an Integer key 1 becomes "1". Keys
                    // must be non-null because toString is called on each one.
                    String key = entry.getKey().toString();
                    quote(buffer, key);
                    buffer.append(':');
                    this.appendValue(buffer, entry.getValue());
                    // A comma follows an entry only when another entry comes after it. Entries
                    // appear in the map's iteration order.
                    if (iterator.hasNext())
                    {
                        buffer.append(',');
                    }
                }

                buffer.append('}');
            }

        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
    }

    public void appendNull(Appendable buffer)
    {
        try
        {
            buffer.append("null");
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
    }

    public void appendNumber(Appendable buffer, Number number)
    {
        try
        {
            if (number == null)
            {
                this.appendNull(buffer);
            }
            else
            {
                // The String.valueOf text is written unquoted, so 1.5 stays 1.5 and 10L becomes
                // 10.
                buffer.append(String.valueOf(number));
            }

        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
    }

    public void appendString(Appendable buffer, String string)
    {
        if (string == null)
        {
            this.appendNull(buffer);
        }
        else
        {
            quote(buffer, string);
        }
    }

    /**
     * The text as a JSON string: in quotes, with quotes, backslashes and control characters
     * escaped. IOException is rethrown unchecked, like the append methods.
     */
    public static void quote(Appendable buffer, String text)
    {
        try
        {
            buffer.append('"');
            for (int i = 0; i < text.length(); i++)
            {
                char c = text.charAt(i);
                if (c == '"' || c == '\\')
                {
                    buffer.append('\\').append(c);
                }
                else if (c < 0x20)
                {
                    buffer.append(String.format("\\u%04x", (int) c));
                }
                else
                {
                    buffer.append(c);
                }
            }
            buffer.append('"');
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
    }

    public JsonConverter findConverter(Class cls)
    {
        // Search order: an exact name match here, then DEFAULT's full search, then this instance's
        // interface and superclass walk. Expects a concrete class such as getClass() returns,
        // because the walk relies on getSuperclass reaching Object.
        JsonConverter converter = this.converters.get(cls.getName());
        if (converter == null && this != DEFAULT)
        {
            converter = DEFAULT.findConverter(cls);
        }

        // Walk interfaces, then superclasses, until a registered converter is found
        while (converter == null && cls != Object.class)
        {
            Class[] ifcs = cls.getInterfaces();

            // Only the interfaces declared directly by the current class are checked, not their
            // superinterfaces.
            for (int i = 0; converter == null && ifcs != null && i < ifcs.length; ++i)
            {
                converter = this.converters.get(ifcs[i].getName());
            }

            if (converter == null)
            {
                // Example: for ArrayList with a converter under java.util.Collection, ArrayList's
                // and AbstractList's interfaces miss, and the match is found among
                // AbstractCollection's interfaces.
                cls = cls.getSuperclass();
                converter = this.converters.get(cls.getName());
            }
        }

        return converter;
    }

    public int getInitialCapacity()
    {
        return this.initialCapacity;
    }

}
