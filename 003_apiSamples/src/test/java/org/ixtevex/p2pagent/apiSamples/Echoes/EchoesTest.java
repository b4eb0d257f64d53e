/*
 * Runs the Echoes sample program with the EchoesTest.properties configuration while capturing
 * standard output. It then checks that the program printed the finish line and an average echo
 * time of at least 1300 and below 3000. The finally block restores standard output even if the run
 * throws.
 */
package org.ixtevex.p2pagent.apiSamples.Echoes;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class EchoesTest {

    @Test
    public void programPrintsTheAverageTimeOfTheServersEchoes() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            new EchoesMainApp(new String[] {"config.file", "EchoesTest.properties"}).run();
        } finally {
            System.setOut(stdout);
        }
        // The finish line must be followed directly by the average line. The value is any run of
        // non-space characters, which is then parsed as a double.
        Matcher printed = Pattern.compile("Agent has finished \nAverage echo time: (\\S+)\n").matcher(out.toString());
        assertTrue(out.toString(), printed.find());
        double average = Double.parseDouble(printed.group(1));
        assertTrue("average " + average, average >= 1300 && average < 3000);
    }
}
