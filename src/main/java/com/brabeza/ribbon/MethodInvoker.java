/*
 * Looks up a class by name and a method on it that takes one String, both once in the constructor,
 * then calls that method with a link on request. The call passes no receiver, so it targets a
 * static method. Each lookup or call failure is logged at SEVERE through MessageBox.log and
 * reported to the caller as false.
 */
package com.brabeza.ribbon;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.logging.Level;

@SuppressWarnings({"unchecked"})
public class MethodInvoker {

    // Null when the class or the method could not be found; invokeTarget then only logs and
    // returns false.
    private Method targetMethod;

    public MethodInvoker() {
        Class clazz = loadTargetClass();
        if (clazz != null)
            targetMethod = findMethod(clazz, strings[4]);

    }

    private Class loadTargetClass() {
        Class clazz = null;
        try {
            // Class.forName also initialises the class, so its static initialisers run here.
            clazz = Class.forName(strings[1]);
        } catch (ClassNotFoundException e) {
            MessageBox.log(getClass().getName() +
                    strings[0] + e.getMessage(), Level.SEVERE);
        }
        return clazz;
    }

    private Method findMethod(Class clazz, String methodName) {

        Method method = null;
        Class[] parameterTypes = new Class[1];
        parameterTypes[0] = String.class;

        try {
            // getDeclaredMethod matches only methods declared on that class itself, public or not,
            // and not inherited ones.
            method = clazz.getDeclaredMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            MessageBox.log(getClass().getName() +
                    strings[5] + e.getMessage(), Level.SEVERE);
        }

        return method;
    }

    // Returns true only when the reflective call completes without throwing.
    public Boolean invokeTarget(String link) {

        Boolean status = false;
        if (targetMethod != null) {
            try {
                Object[] values = new Object[1];
                values[0] = link;
                // The null receiver requires the target method to be static.
                targetMethod.invoke(null, values);
                return true;
            } catch (IllegalAccessException e) {
                MessageBox.log(getClass().getName() +
                        strings[3] + e.getMessage(), Level.SEVERE);
                return status;
            } catch (InvocationTargetException e) {
                MessageBox.log(getClass().getName() +
                        strings[3] + e.getMessage(), Level.SEVERE);
                // When LinkOpener.mode is not 0, messageFlag is toggled, and control falls through
                // to the generic failure log, still returning false.
                if (LinkOpener.mode == 0)
                    return status;
                MainFrame.messageFlag = !MainFrame.messageFlag;
            }
        }

        // Reached when no method was resolved, or after a failed call when the mode is not 0.
        MessageBox.log(getClass().getName() + strings[2], Level.SEVERE);
        return status;
    }

    private static final String[] strings = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
    };

    private static String decode(String s) {
        if (s.length() == 0)
            return s;
        char[] array = s.toCharArray();
        array[0] ^= '\u001a';
        int i = 1;
        while (true) {
            if (i >= array.length)
                return (new String(array)).intern();
            char input = array[i];
            char codec;
            switch (i % 5) {
                case 0:
                    codec = '\u001a';
                    break;
                case 1:
                    codec = '\u001b';
                    break;
                case 2:
                    codec = 'K';
                    break;
                case 3:
                    codec = 'm';
                    break;
                default:
                    codec = 'O';
                    break;
            }
            array[i] = (char) (input ^ codec);
            i++;
        }
    }
}
