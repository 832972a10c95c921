package com.dordefen.bonsai.loggers;

import com.dordefen.bonsai.Bonsai;
import com.dordefen.bonsai.Severity;
import com.dordefen.bonsai.configurations.FileConfiguration;
import com.dordefen.bonsai.utils.Cryptor;
import com.dordefen.bonsai.utils.FileUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Queue;

/**
 * Writes log lines to files named by the configuration. A new file, opened with the formatter's
 * header, is started once the current one passes the size limit (in KB); the footer closes the
 * old one. With the delete-file policy, the oldest files beyond the amount limit are deleted.
 * With encryption each entry is written as one Base64 line made by Cryptor.
 */
public class FileLogger extends AbstractLogger<FileConfiguration> {

    private File logFile;

    public FileLogger(FileConfiguration configuration) {
        super(configuration);
    }

    @Override
    protected void write(Severity level, String tag, String formatted) {
        try {
            if (logFile == null || !logFile.exists()) {
                startFile(configuration.getLogFilename());
            } else if (logFile.length() > configuration.getLogFileSizeLimit() * 1024L) {
                // A timestamped name changes once a second; until then the current file goes on.
                String name = configuration.getLogFilename();
                if (!name.equals(logFile.getName())) {
                    append(configuration.getFormatter().formatFooter());
                    startFile(name);
                }
            }
            append(formatted + configuration.getNewLineDelimiter());
        } catch (IOException e) {
            logFile = null;
        }
    }

    private void startFile(String name) throws IOException {
        File folder = getFolder();
        logFile = FileUtils.createFile(folder, name);
        append(configuration.getFormatter().formatHeader(configuration.getLogFileHeader()));
        if (configuration.isDeleteFilePolicyEnabled()) {
            FileUtils.FileExtensionFilter filter = new FileUtils.FileExtensionFilter(configuration.getLogFileExtension());
            Queue<File> files = FileUtils.getFilesSortedByLastModified(folder, filter);
            while (files != null && files.size() > configuration.getLogFileAmountLimit()) {
                File oldest = files.poll();
                if (!oldest.equals(logFile)) {
                    oldest.delete();
                }
            }
        }
    }

    private File getFolder() {
        File folder = null;
        if (configuration.isFolderTypeSet(FileConfiguration.FolderType.ExternalStorage) && FileUtils.isExternalStorageWritable()) {
            folder = FileUtils.getPublicExternalStorageDir(FileUtils.fixFolderName(configuration.getLogFileFolder(), true, true));
        }
        if (folder == null) {
            folder = new File(Bonsai.getContext().getFilesDir(), configuration.getLogFileFolder());
            folder.mkdirs();
        }
        return folder;
    }

    private void append(String text) throws IOException {
        if (text.isEmpty()) {
            return;
        }
        if (configuration.isEncrypt()) {
            text = Cryptor.getInstance().encrypt(text) + configuration.getNewLineDelimiter();
        }
        FileWriter writer = new FileWriter(logFile, true);
        try {
            writer.write(text);
        } finally {
            writer.close();
        }
    }
}
