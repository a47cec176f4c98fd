/*
 * Holds a page callback name and an ordered list of escaped strings, and renders the list as a
 * JSON object wrapped in single quotes, ready to be a script argument.
 */
package com.zenrario.myconst;

import java.util.ArrayList;

public class SDKParams
{
    private String _javaScript;            //回调函数名称
    /**
     * Keys and values alternate: even indexes hold keys and odd indexes hold their values.
     */
    private ArrayList<String> _params = new ArrayList<String>();

    public SDKParams(String script)
    {
        _javaScript = script;
    }

    public void AddParams(String val)
    {
        _params.add(Escape(val));
    }

    public String GetJavaScript()
    {
        return _javaScript;
    }

    /**
     * 将键值交替的参数拼成JSON字符串，外加单引号
     */
    public String GetJavaScriptParams()
    {
        // Example: adding uid then 7 gives '{"uid":"7"}', and an empty list gives '{}'.
        String result = "'{";
        for (int i = 0; i < _params.size(); i++)
        {
            if (i % 2 == 0)
            {
                result += ("\"" + _params.get(i) + "\"" + ":");
            }
            else if (i == _params.size() - 1)
            {
                result += ("\"" + _params.get(i) + "\"");
            }
            else
            {
                result += ("\"" + _params.get(i) + "\"" + ",");
            }
        }
        result += "}'";
        return result;
    }

    /**
     * 键值先转义成JSON字符串的内容，再转义成单引号脚本字符串的内容
     */
    private static String Escape(String val)
    {
        String str = String.valueOf(val);
        String result = "";
        for (int i = 0; i < str.length(); i++)
        {
            char c = str.charAt(i);
            if (c == '"' || c == '\\' || c < 0x20)
            {
                result += String.format("\\\\u%04x", (int) c);
            }
            else if (c == '\'' || c == '%')
            {
                result += String.format("\\x%02x", (int) c);
            }
            else
            {
                result += c;
            }
        }
        return result;
    }
}
