package com.incors.plaf.alloy;

import java.lang.reflect.Method;

/**
 * Launches the main method of the class named by the first argument that does not start with "-",
 * passing on the arguments that follow it.<br>
 * E.g. instead of: <br>
 * java MyApp<br>
 * you can start your application like this:<br>
 * java com.incors.plaf.alloy.MainLauncher MyApp<br>
 */
public class MainLauncher {
    /**
     * Runs the main method of the named class and exits with status 1 on any failure.
     */
    public static void main(String[] args) {
        boolean bNewWay = AlloyColorTheme.reverseOrder;

        if (args.length == 0) {
            doNothing();
            System.exit(1);
        }

        int i = 0;
        // Leading arguments starting with "-" are skipped. For example, "-Dx=1 MyApp a b" selects
        // MyApp and passes "a b". This scan runs only when reverseOrder is false.
        boolean searching = !bNewWay;

        while (searching && i < args.length) {
            // Skip args of the form: -Xfoo, -Dfoo, etc.
            if (args[i].startsWith("-")) {
                i++;
                continue;
            }

            searching = false;
        }

        // Every argument was an option, so no class name is left.
        if (i >= args.length) {
            System.err.println("No class file specified");
            System.exit(1);

            if (!bNewWay) {
                return;
            }
        }

        try {
            // Get the main class
            String cname = args[i];
            Class cls = null;

            try {
                cls = Class.forName(cname);
            } catch (ClassNotFoundException ex) {
                System.err.println("Class " + cname +
                        " could not be found in the classpath");
                System.exit(1);
            }

            Method method = null;

            try {
                // The String[] class is looked up once by its descriptor and kept in
                // stringArrayClass.
                method = cls.getMethod("main",
                        stringArrayClass == null ? (stringArrayClass = classForName(
                                "[Ljava.lang.String;")) : stringArrayClass);
            } catch (NoSuchMethodException ex) {
                System.err.println("No method public static void main(String[] args) in " +
                        cls.getName());
                System.exit(1);
            }

            // getMethod returns only public methods, but invoking one still fails if its class is
            // not public, unless access is granted here.
            method.setAccessible(true);

            //construct the main class args for passing on later
            String[] mainArgs = new String[args.length - i - 1];
            // The class name itself is excluded. With 4 arguments and the class at index 1, main
            // receives the last 2.
            System.arraycopy(args, i + 1, mainArgs, 0, mainArgs.length);

            //launch
            method.invoke(null, new Object[] {mainArgs});
        } catch (Throwable ex) {
            ex.printStackTrace();
            System.exit(1);
        }
    }

    private static void doNothing() {
        // intentionally empty
    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Turned into an Error so callers need not handle a checked exception.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static Class stringArrayClass;
}
