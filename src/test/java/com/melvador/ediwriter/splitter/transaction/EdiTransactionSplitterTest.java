/*
 * Tests EdiTransactionSplitter both as a call returning each output interchange as a string and as
 * a runner writing files, plus the parser of its rule text. The 834 input has three header
 * segments followed by INS loops. The expected output shows the 834 cut at each INS loop, with the
 * header repeated in every piece and the SE count recomputed. Other transaction types come through
 * whole. The rules use document, split and keep...tag lines, and the tag ends up in the output
 * file name.
 */
package com.melvador.ediwriter.splitter.transaction;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EdiTransactionSplitterTest {

    static final String ISA = "ISA*00*          *00*          *ZZ*SPONSOR        *ZZ*INSURER        "
            + "*261217*1200*U*00401*000000009*0*T*>~\n";
    /**
     * These three segments precede the first loop and must reappear in every piece.
     */
    static final String HEADER = "BGN*00*REF1*20261217~\nN1*P5*SPONSOR CO~\nN1*IN*INSURER CO~\n";
    /**
     * Only this loop has INS01=Y, the value the keep rules test. 'Ë' checks non-ASCII output.
     */
    static final String MEMBER = "INS*Y*18*030~\nNM1*IL*1*DO\u00cb*JOHN~\n";
    static final String SPOUSE = "INS*N*01*030~\nNM1*IL*1*DOE*JANE~\n";
    static final String CHILD = "INS*N*19*030~\nNM1*IL*1*DOE*JIM~\n";

    /**
     * The caller supplies the SE count: ST, 3 header segments, 2 per loop and SE. That gives 9 for
     * two loops and 11 for three.
     */
    static String enrollment(String loops, int segmentCount) {
        return ISA + "GS*BE*SPONSOR*INSURER*20261217*1200*9*X*004010X220A1~\n"
                + "ST*834*0001~\n" + HEADER + loops + "SE*" + segmentCount + "*0001~\nGE*1*9~\nIEA*1*000000009~\n";
    }

    /**
     * The shape every output should have: one transaction in the input's ISA and GS, with GE*1*9
     * and IEA*1.
     */
    static String interchange(String transaction) {
        return ISA + "GS*BE*SPONSOR*INSURER*20261217*1200*9*X*004010X220A1~\n" + transaction + "GE*1*9~\nIEA*1*000000009~\n";
    }

    @Test
    void splitGivesOneInterchangePerLoopAndOtherTypesWhole() throws Exception {
        String order = "ST*850*0002~\nBEG*00*SA*PO-1**20261217~\nSE*3*0002~\n";
        // Adds a three-segment 850 after the 834 and raises the GE count to 2.
        String input = enrollment(MEMBER + SPOUSE, 9).replace("GE*1*9", order + "GE*2*9");

        List<String> interchanges = new EdiTransactionSplitter().split(input);

        // Each loop piece counts ST + 3 + 2 + SE = 7 and keeps ST control 0001. The 850 is
        // expected unchanged.
        assertEquals(Arrays.asList(
                interchange("ST*834*0001~\n" + HEADER + MEMBER + "SE*7*0001~\n"),
                interchange("ST*834*0001~\n" + HEADER + SPOUSE + "SE*7*0001~\n"),
                interchange(order)), interchanges);

        EdiTransactionSplitter limited = new EdiTransactionSplitter();
        limited.setTransactionCountLimit(1);
        // A limit of 1 still gives both loop pieces but drops the 850. So the limit counts input
        // transactions, not output pieces.
        assertEquals(interchanges.subList(0, 2), limited.split(input));
    }

    @Test
    void runWritesTheLoopsThatTheRulesKeep(@TempDir Path dir) throws Exception {
        // Keeps only loops whose first INS element is Y and tags them SUB. The leading spaces are
        // accepted.
        String rules = "document 834\n  split INS\n  keep INS/01=Y tag SUB\n";

        // The name is the pattern's renumbered count, then the document type, then the tag.
        assertArrayEquals(new String[]{"out-0001-834-SUB"}, run(dir.resolve("one"), rules));
        assertEquals(interchange("ST*834*0001~\n" + HEADER + MEMBER + "SE*7*0001~\n"), read(dir, "one/out-0001-834-SUB"));

        // Adding a rule for N keeps all three loops, numbered in input order with their own tags.
        assertArrayEquals(new String[]{"out-0001-834-SUB", "out-0002-834-DEP", "out-0003-834-DEP"},
                run(dir.resolve("two"), rules + "  keep INS/01=N tag DEP\n"));
        assertEquals(interchange("ST*834*0001~\n" + HEADER + CHILD + "SE*7*0001~\n"), read(dir, "two/out-0003-834-DEP"));
    }

    @Test
    void rulesWithUnknownWordOrBadConditionFail() {
        SplittingConfigurationBuilder builder = new SplittingConfigurationBuilder();
        // For an unknown keyword, the message quotes the whole offending line.
        assertEquals("Invalid syntax in transaction splitter configuration: frobnicate 834", assertThrows(RuntimeException.class,
                () -> builder.parse(new StringReader("frobnicate 834\n"))).getMessage());
        // A condition without the "/" between segment and element position is rejected, and only
        // the condition is quoted.
        assertEquals("Invalid syntax in transaction splitter configuration: INS01=Y", assertThrows(RuntimeException.class,
                () -> builder.parse(new StringReader("document 834\nsplit INS\nkeep INS01=Y tag X\n"))).getMessage());
    }

    /**
     * Each run writes into its own subdirectory, so the listing shows only that run's files.
     */
    private static String[] run(Path dir, String rules) throws Exception {
        Files.createDirectories(dir);
        String input = enrollment(MEMBER + SPOUSE + CHILD, 11);
        EdiTransactionSplitter splitter = new EdiTransactionSplitter(new StringReader(input), input, dir.resolve("out-0000").toString());
        splitter.setSplittingConfiguration(new SplittingConfigurationBuilder().parse(new StringReader(rules)));
        splitter.run();
        String[] names = dir.toFile().list();
        // File.list gives no defined order, so the names are sorted before comparison.
        Arrays.sort(names);
        return names;
    }

    private static String read(Path dir, String name) throws Exception {
        return new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.ISO_8859_1);
    }
}
