package com.brabeza.ribbon;

public class LevelOption extends Flags {

    public static final String[] labels = new String[]{
            Messages.getText(v("")),
            Messages.getText(v("")),
            Messages.getText(v("")),
            Messages.getText(v("")),
            Messages.getText(v("")),
            Messages.getText(v("")),
            Messages.getText(v("")),
            Messages.getText(v("")),
            Messages.getText(v(""))
    };

    public LevelOption(String label, int selected, int disabled, int code) {
        super(label, selected, disabled, code);
        switch (code) {
            case 1:
                setFlag(code, 1);
                if (DataModel.branchFlag)
                    setFlag(1, 2);
                break;
            case 4:
            case 5:
                setFlag(code, 2);
                break;
        }
    }

    public static int getCodeAt(int index) {
        String name = labels[index];
        return Flags.getCode(name);
    }

    private static String v(String s) {
        if (s.length() == 0)
            return s;
        char[] array = s.toCharArray();
        array[0] ^= 'B';
        int i = 1;
        while (true) {
            if (i >= array.length)
                return (new String(array)).intern();
            char input = array[i];
            char codec;
            switch (i % 5) {
                case 0:
                    codec = 'B';
                    break;
                case 1:
                    codec = '8';
                    break;
                case 2:
                    codec = 'm';
                    break;
                case 3:
                    codec = '\u000b';
                    break;
                default:
                    codec = '|';
                    break;
            }
            array[i] = (char) (input ^ codec);
            i++;
        }
    }
}
