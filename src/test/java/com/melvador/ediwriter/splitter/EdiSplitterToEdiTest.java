/*
 * Runs the command-line EDI splitter end to end on sample X12 and EDIFACT interchanges. Each test
 * writes its input to a temporary file and calls EdiSplitterToEdi.main with that path and the
 * options, capturing what main prints. It then reads the numbered output files back. The expected
 * files show each transaction rewrapped in its own copy of the interchange and group envelope,
 * with trailer counts reset to one and the original control numbers and released characters kept.
 */
package com.melvador.ediwriter.splitter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EdiSplitterToEdiTest {

    /**
     * The fourth character '*' gives the element separator, ISA16 '>' the sub-element separator
     * and '~' the terminator, here followed by a newline. Control number 000000101 must come back
     * in every IEA.
     */
    static final String ISA = "ISA*00*          *00*          *ZZ*SENDERID       *ZZ*RECEIVERID     "
            + "*261217*1200*U*00401*000000101*0*T*>~\n";

    /**
     * Two groups, a PO group holding two 850s and an IN group holding one 810, so three output
     * files are expected. The 'É', the '&' and the '>' composite in CLM check that values pass
     * through unchanged.
     */
    static final String X12 = ISA
            + "GS*PO*SENDERID*RECEIVERID*20261217*1200*1*X*004010~\n"
            + "ST*850*0001~\nBEG*00*SA*PO-1001**20261217~\nN1*BY*JOHNSON & JOHNSON \u00c9TS~\nPO1*1*10*EA*9.95**VP*WIDGET-A~\nSE*5*0001~\n"
            + "ST*850*0002~\nBEG*00*SA*PO-1002**20261217~\nCLM*A*500***11>B>1*Y~\nSE*4*0002~\n"
            + "GE*2*1~\n"
            + "GS*IN*SENDERID*RECEIVERID*20261217*1200*2*X*004010~\n"
            + "ST*810*0003~\nBIG*20261217*INV-77~\nTDS*1000~\nSE*4*0003~\n"
            + "GE*1*2~\n"
            + "IEA*2*000000101~\n";

    /**
     * UNA sets ':' for components, '+' for elements, '?' for release and '\'' as terminator. The
     * "?+" in NAD and FTX is a released plus that must not split an element. There are two
     * messages and no UNG.
     */
    static final String EDIFACT = "UNA:+.? '\n"
            + "UNB+UNOC:3+5412345678908:14+8798765432106:14+261217:1200+REF42++ORDERS'\n"
            + "UNH+1+ORDERS:D:96A:UN'\nBGM+220+PO-5001+9'\nDTM+137:20261217:102'\nNAD+BY+5412345678908::9++ACME ?+ SONS'\n"
            + "FTX+AAI+++PRICE 5?+TAX'\nUNT+6+1'\n"
            + "UNH+2+ORDERS:D:96A:UN'\nBGM+220+PO-5002+9'\nNAD+SU+8798765432106::9'\nUNT+4+2'\n"
            + "UNZ+2+REF42'\n";

    /**
     * JUnit gives each test a fresh directory, which holds the input and every output file.
     */
    @TempDir
    Path dir;

    /**
     * Builds the arguments as the input path followed by the options, and returns whatever main
     * printed.
     */
    private String split(String edi, String... options) throws Exception {
        // ISO-8859-1 keeps 'É' as one byte, the same charset read uses, so exact comparisons hold.
        Path input = Files.write(dir.resolve("in.edi"), edi.getBytes(StandardCharsets.ISO_8859_1));
        String[] args = new String[options.length + 1];
        args[0] = input.toString();
        System.arraycopy(options, 0, args, 1, options.length);
        PrintStream standardOutput = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Main's report goes to System.out, so it is redirected into a buffer, with autoflush on.
        System.setOut(new PrintStream(printed, true));
        try {
            EdiSplitterToEdi.main(args);
        } finally {
            // Restoring in finally matters because main throws in missingOutputPatternFails.
            // Without it, later tests would print into a dead buffer.
            System.setOut(standardOutput);
        }
        return printed.toString();
    }

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.ISO_8859_1);
    }

    @Test
    void splitsX12IntoOneInterchangePerTransaction() throws Exception {
        // The expected names show that the pattern "out-0000.edi" yields files numbered from 0001,
        // one per transaction.
        String printed = split(X12, "-o", dir.resolve("out-0000.edi").toString());

        // The ISA is copied verbatim, and the trailers become GE*1 with the group's own control 1
        // and IEA*1 with the interchange control.
        assertEquals(ISA + "GS*PO*SENDERID*RECEIVERID*20261217*1200*1*X*004010~\n"
                + "ST*850*0001~\nBEG*00*SA*PO-1001**20261217~\nN1*BY*JOHNSON & JOHNSON \u00c9TS~\nPO1*1*10*EA*9.95**VP*WIDGET-A~\n"
                + "SE*5*0001~\nGE*1*1~\nIEA*1*000000101~\n", read("out-0001.edi"));
        // The original GE*2*1 becomes GE*1*1, because each output holds one transaction.
        assertTrue(read("out-0002.edi").contains("ST*850*0002~\nBEG*00*SA*PO-1002**20261217~\nCLM*A*500***11>B>1*Y~\n"
                + "SE*4*0002~\nGE*1*1~\nIEA*1*000000101~\n"));
        // The 810 keeps its own GS with group control 2.
        assertTrue(read("out-0003.edi").contains("GS*IN*SENDERID*RECEIVERID*20261217*1200*2*X*004010~\n"
                + "ST*810*0003~\nBIG*20261217*INV-77~\nTDS*1000~\nSE*4*0003~\nGE*1*2~\nIEA*1*000000101~\n"));
        assertTrue(printed.contains("out-0003.edi, interchange control 000000101, group control 2, document control 0003, "
                + "document type 810"));
        assertTrue(printed.contains("EDI input parsed into 3 EDI output files"));
    }

    @Test
    void limitStopsAfterTheFirstTransactions() throws Exception {
        // A limit of 1 stops after the first transaction, so only out-0001.edi may exist.
        split(X12, "-o", dir.resolve("out-0000.edi").toString(), "-limit", "1");

        assertTrue(Files.exists(dir.resolve("out-0001.edi")));
        assertFalse(Files.exists(dir.resolve("out-0002.edi")));
    }

    @Test
    void missingOutputPatternFails() {
        // Without -o, main must fail. Any RuntimeException propagating out of split satisfies the
        // test.
        assertThrows(RuntimeException.class, () -> split(X12));
    }

    @Test
    void splitsEdifactKeepingReleasedValues() throws Exception {
        split(EDIFACT, "-o", dir.resolve("out-0000.edi").toString());

        // UNA and UNB are repeated verbatim at the top of every output.
        String header = "UNA:+.? '\nUNB+UNOC:3+5412345678908:14+8798765432106:14+261217:1200+REF42++ORDERS'\n";
        // The released "?+" must be written back escaped, and UNZ drops from 2 to 1.
        assertEquals(header + "UNH+1+ORDERS:D:96A:UN'\nBGM+220+PO-5001+9'\nDTM+137:20261217:102'\n"
                + "NAD+BY+5412345678908::9++ACME ?+ SONS'\nFTX+AAI+++PRICE 5?+TAX'\nUNT+6+1'\nUNZ+1+REF42'\n", read("out-0001.edi"));
        assertEquals(header + "UNH+2+ORDERS:D:96A:UN'\nBGM+220+PO-5002+9'\nNAD+SU+8798765432106::9'\nUNT+4+2'\n"
                + "UNZ+1+REF42'\n", read("out-0002.edi"));
    }

    @Test
    void edifactGroupsKeepTheirEnvelopeAndAreCounted() throws Exception {
        // The replacements wrap both messages in UNG/UNE group G1. "UNZ+2" becomes "UNE+2+G1'
        // UNZ+1", so the interchange now counts one group.
        split(EDIFACT.replace("UNH+1", "UNG+ORDERS+SENDER+RECEIVER+261217:1200+G1+UN+D:96A'\nUNH+1")
                .replace("UNZ+2", "UNE+2+G1'\nUNZ+1"), "-o", dir.resolve("out-0000.edi").toString());

        // The second message keeps the copied UNG, and its UNE count drops from 2 to 1.
        assertTrue(read("out-0002.edi").endsWith("UNG+ORDERS+SENDER+RECEIVER+261217:1200+G1+UN+D:96A'\n"
                + "UNH+2+ORDERS:D:96A:UN'\nBGM+220+PO-5002+9'\nNAD+SU+8798765432106::9'\nUNT+4+2'\nUNE+1+G1'\nUNZ+1+REF42'\n"));
    }
}
