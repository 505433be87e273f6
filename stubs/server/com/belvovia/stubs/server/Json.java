// Stand-in for the app's server (api.vendor.example and its media, image, voice, head, share and update hosts): part of StubServer.
package com.belvovia.stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's server: the small JSON reader and writer the server stand-in uses
 * (JDK only). Objects are LinkedHashMap, arrays ArrayList, numbers Long or Double.
 */
final class Json
{
	private final String s;
	private int i;

	private Json(String s)
	{
		this.s = s;
	}

	static Object parse(String text)
	{
		Json p = new Json(text);
		Object v = p.value();
		p.ws();
		if (p.i != text.length())
			throw new IllegalArgumentException("trailing text at " + p.i);
		return v;
	}

	/** Builds an ordered object from key, value pairs. */
	static Map<String, Object> obj(Object... kv)
	{
		Map<String, Object> m = new LinkedHashMap<>();
		for (int k = 0; k + 1 < kv.length; k += 2)
			m.put((String) kv[k], kv[k + 1]);
		return m;
	}

	static String str(Object o)
	{
		return o == null ? "" : o instanceof Double && (Double) o == Math.rint((Double) o) ? String.valueOf(((Double) o).longValue()) : String.valueOf(o);
	}

	static long num(Object o, long def)
	{
		if (o instanceof Number)
			return ((Number) o).longValue();
		try
		{
			return Long.parseLong(str(o).trim());
		} catch (NumberFormatException e)
		{
			return def;
		}
	}

	private void ws()
	{
		while (i < s.length() && Character.isWhitespace(s.charAt(i)))
			i++;
	}

	private Object value()
	{
		ws();
		if (i >= s.length())
			throw new IllegalArgumentException("unexpected end");
		char c = s.charAt(i);
		if (c == '{')
		{
			Map<String, Object> m = new LinkedHashMap<>();
			i++;
			ws();
			if (s.charAt(i) == '}')
			{
				i++;
				return m;
			}
			while (true)
			{
				ws();
				String k = string();
				ws();
				expect(':');
				m.put(k, value());
				ws();
				if (s.charAt(i++) == '}')
					return m;
				if (s.charAt(i - 1) != ',')
					throw new IllegalArgumentException("expected , at " + (i - 1));
			}
		}
		if (c == '[')
		{
			List<Object> l = new ArrayList<>();
			i++;
			ws();
			if (s.charAt(i) == ']')
			{
				i++;
				return l;
			}
			while (true)
			{
				l.add(value());
				ws();
				if (s.charAt(i++) == ']')
					return l;
				if (s.charAt(i - 1) != ',')
					throw new IllegalArgumentException("expected , at " + (i - 1));
			}
		}
		if (c == '"')
			return string();
		if (s.startsWith("true", i))
		{
			i += 4;
			return Boolean.TRUE;
		}
		if (s.startsWith("false", i))
		{
			i += 5;
			return Boolean.FALSE;
		}
		if (s.startsWith("null", i))
		{
			i += 4;
			return null;
		}
		int start = i;
		while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0)
			i++;
		String n = s.substring(start, i);
		if (n.isEmpty())
			throw new IllegalArgumentException("unexpected '" + c + "' at " + start);
		if (n.indexOf('.') < 0 && n.indexOf('e') < 0 && n.indexOf('E') < 0)
			return Long.parseLong(n);
		return Double.parseDouble(n);
	}

	private void expect(char c)
	{
		if (i >= s.length() || s.charAt(i) != c)
			throw new IllegalArgumentException("expected " + c + " at " + i);
		i++;
	}

	private String string()
	{
		expect('"');
		StringBuilder b = new StringBuilder();
		while (true)
		{
			char c = s.charAt(i++);
			if (c == '"')
				return b.toString();
			if (c != '\\')
			{
				b.append(c);
				continue;
			}
			char e = s.charAt(i++);
			switch (e)
			{
			case 'n': b.append('\n'); break;
			case 't': b.append('\t'); break;
			case 'r': b.append('\r'); break;
			case 'b': b.append('\b'); break;
			case 'f': b.append('\f'); break;
			case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
			default: b.append(e);
			}
		}
	}

	static String write(Object o)
	{
		StringBuilder b = new StringBuilder();
		write(b, o);
		return b.toString();
	}

	private static void write(StringBuilder b, Object o)
	{
		if (o == null)
			b.append("null");
		else if (o instanceof Map)
		{
			b.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet())
			{
				if (!first)
					b.append(',');
				first = false;
				quote(b, String.valueOf(e.getKey()));
				b.append(':');
				write(b, e.getValue());
			}
			b.append('}');
		} else if (o instanceof Iterable)
		{
			b.append('[');
			boolean first = true;
			for (Object v : (Iterable<?>) o)
			{
				if (!first)
					b.append(',');
				first = false;
				write(b, v);
			}
			b.append(']');
		} else if (o instanceof Number || o instanceof Boolean)
			b.append(str(o));
		else
			quote(b, o.toString());
	}

	private static void quote(StringBuilder b, String v)
	{
		b.append('"');
		for (int k = 0; k < v.length(); k++)
		{
			char c = v.charAt(k);
			if (c == '"' || c == '\\')
				b.append('\\').append(c);
			else if (c == '\n')
				b.append("\\n");
			else if (c < 0x20)
				b.append(String.format("\\u%04x", (int) c));
			else
				b.append(c);
		}
		b.append('"');
	}
}
