/*
 * Measures how fast a storage directory can be written and read, by writing a file of repeated
 * fixed-pattern blocks, reading it back block by block, then deleting it. Subclasses supply the
 * directory through getStoragePath and a result object carrying their output ids through
 * createResults. performAction drives the rest and stores the filled result in actionResults. The
 * phases run in order over the one file test.dat: write, read, then delete. A failed write ends
 * the run early with only startTime set.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.storage;

import android.Manifest;

import com.fendevex.diagnostics.sdk.businessComponents.base.Action;
import com.dordefen.bonsai.Bonsai;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class BlockIoAction extends Action<StorageActionInputs, BlockIoResult> {

    @Override
    protected String[] getPermissions() {
        // Writing the test file needs external storage write permission. Neither subclass shown
        // overrides this method, so the internal test asks for the permission as well.
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    @Override
    protected void onCancel() {
        //TODO - what should we do here?
    }

    @Override
    public void performAction() throws Exception {

        BlockIoResult results = createResults();

        byte[] buffer = createPatternBlock(actionInputs.blockSize);
        String path = getStoragePath();
        results.startTime = System.currentTimeMillis();
        long startNanos = System.nanoTime();
        // The block count is integer division, so any remainder is dropped. The defaults 65536 /
        // 16384 give 4 blocks, while 100 KiB over 16 KiB blocks gives 6 blocks, or 96 KiB written.
        // A blockSize of 0 makes this division throw ArithmeticException out of performAction.
        // After a write failure the result keeps writeOk false and its -1 sentinels, which
        // BlockIoResult then reports as errors.
        if (!createFileUsingSeqBlocks("test.dat", path, buffer, actionInputs.minTotalBytes / actionInputs.blockSize)) {
            actionResults = results;
            return;
        }

        // Dividing the elapsed nanoseconds by 1000 gives microseconds. The span covers opening the
        // file, every write with its flush, and the close.
        results.writeMicros = (System.nanoTime() - startNanos) / 1000;
        results.writeOk = true;

        Bonsai.d("","performAction() - writeBlocksToFile took: " + results.writeMicros/1000 + "ms");

        // endTime marks the wall-clock end of the write phase and is taken before reading starts.
        results.endTime = System.currentTimeMillis();
        startNanos = System.nanoTime();


        // The same buffer is reused as the read target, so its pattern is overwritten. readMicros
        // stays -1 when the read fails or the file is gone.
        if (readFileBlocks("test.dat", path, buffer, actionInputs.minTotalBytes / actionInputs.blockSize)) {
            results.readMicros = (System.nanoTime() - startNanos) / 1000;
        }

        // Delete the file
        try {
            // Deletion runs even if the read failed. deleteOk ends up false when the file is
            // missing or when any Throwable is raised.
            File file = new File(path, "test.dat");
            if (file.exists()) {

                results.deleteOk = file.delete();
            } else {
                //TODO - what to do here if the file doesn't exist?
                results.deleteOk = false;
            }
        } catch (Throwable t) {
            Bonsai.d("","performAction() ", t);
            results.deleteOk = false;
        }

        actionResults = results;
    }

    protected abstract BlockIoResult createResults();

    /**
     * Writes count copies of buffer and flushes after each one. Any Throwable, including one from
     * opening the file, is logged and turned into false after a best-effort close. A count of 0
     * leaves an empty file and still returns true.
     */
    private boolean createFileUsingSeqBlocks(String fileName, String path, byte[] buffer, int count) throws IOException {

        FileOutputStream out = null;
        try {
            int i;
            out = openOutputFile(path, fileName);
            for (i = 0; i < count; i++) {
                out.write(buffer, 0, buffer.length);
                out.flush();
            }
            out.close();
            return true;
        } catch (Throwable t) {
            Bonsai.d("","createFileUsingSeqBlocks() ", t);
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Bonsai.d("","createFileUsingSeqBlocks() ", e);
                }
            }
            return false;
        }
    }

    //TODO - consider moving this to the storage helper
    private boolean readFileBlocks(String fileName, String path, byte[] buffer, int count) {

        // Reads up to count blocks and stops early at end of file. A short file still returns
        // true, so true means only that the file existed and no exception was raised, not that
        // every block came back.
        try {

            File file = new File(path, fileName);

            if (!file.exists()) return false;

            FileInputStream in = new FileInputStream(file);

            for (int i = 0; i < count; i++) {
                int read = in.read(buffer, 0, buffer.length);

                if (read == -1) {
                    break;
                }
            }

            in.close();
        } catch (Throwable t) {
            Bonsai.d("","fileRead() ", t);
            return false;
        }

        return true;
    }

    //TODO - consider moving this to the storage helper
    private FileOutputStream openOutputFile(String path, String baseName) throws IOException {
        // A test.dat left over from an earlier run is deleted and recreated, so each write phase
        // starts from a fresh empty file.
        File file = new File(path, baseName);
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
        return new FileOutputStream(file);
    }

    private byte[] createPatternBlock(int size) {
        // Every byte of the block is set to 0x0F. size is in bytes, already converted from KiB by
        // StorageActionInputs.
        byte[] buffer = new byte[size];
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = 0xf;
        }
        return buffer;
    }

    protected abstract String getStoragePath();
}
