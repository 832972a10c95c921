/*
 * Extends the shared settings with what is needed to write log files: header text, file name parts
 * and folder, size and count limits, a line delimiter and a delete policy. init() switches the
 * severity to the file default and builds a default header. createFormatter produces a
 * FileFormatter bound to the configured date format. Folder types are kept as a bit set. The file
 * name is generated from the prefix, the current time and the extension unless one is set
 * explicitly.
 */
package com.dordefen.bonsai.configurations;

import android.text.TextUtils;

import com.dordefen.bonsai.format.FileFormatter;
import com.dordefen.bonsai.format.Formatter;
import com.dordefen.bonsai.loggers.LoggerConstants;
import com.dordefen.bonsai.utils.FileUtils;

import java.util.Calendar;

public class FileConfiguration extends AbstractConfiguration<FileConfiguration> {
    private final String className = "FileConfiguration";

    // File Header
    private String logFileHeader;
    // Delete file policy
    private boolean deleteFilePolicy = false;

    // Log File
    private String logFileExtension = "log";
    private String logFilePrefix = "bonsai";
    private String logFileFolder = "/bonsai/";
    /**
     * Stays null until setLogFilename is called with a non-empty name, after which getLogFilename
     * stops generating timestamped names.
     */
    private String logFilename;
    // Maximum size of single log file
    private int logFileSizeLimit = 1024;
    // Maximum amount of log files
    private int logFileAmountLimit = 10;
    // Folder type options
    private int folderType = 0;
    // New Line Delimiter
    private String newLineDelimiter = "\n";

    public FileConfiguration() {
        super();
    }

    public void init() {
        severityLevel = LoggerConstants.FILE_SEVERITY_LEVEL;
        // logFileHeader has no field initializer, so this value, set while the superclass
        // constructor runs, is not overwritten afterwards.
        logFileHeader = FileUtils.generateDefaultFileHeader();
    }

    Formatter createFormatter() {
        Formatter formatter = new FileFormatter();
        formatter.setDateFormat(getSimpleDateFormat());
        return formatter;
    }

    public boolean isDeleteFilePolicyEnabled() {
        return deleteFilePolicy;
    }

    public FileConfiguration setDeleteFilePolicy(boolean deleteFilePolicy) {
        this.deleteFilePolicy = deleteFilePolicy;
        return this;
    }

    public String getLogFileHeader() {
        return logFileHeader;
    }

    public FileConfiguration setLogFileHeader(String logFileHeader) {
        this.logFileHeader = logFileHeader;
        return this;
    }

    public String getLogFileExtension() {
        return logFileExtension;
    }

    public FileConfiguration setLogFileExtension(String logFileExtension) {
        this.logFileExtension = logFileExtension;
        return this;
    }

    public String getLogFilePrefix() {
        return logFilePrefix;
    }

    public FileConfiguration setLogFilePrefix(String logFilePrefix) {
        this.logFilePrefix = logFilePrefix;
        return this;
    }

    public boolean isFolderTypeSet(FolderType folderTypes) {
        // True only when all bits of the given type are present. For example, after setting
        // ExternalStorage (1) and ApplicationPrivateStorage (2), folderType is 3 and both checks
        // pass.
        return (folderType & folderTypes.value) == folderTypes.value;
    }

    public FileConfiguration setFolderType(FolderType type) {
        // Bits are only ever added and never cleared, so repeated calls accumulate types.
        folderType |= type.value;
        return this;
    }

    public String getLogFileFolder() {
        return logFileFolder;
    }

    public FileConfiguration setLogFileFolder(String logFileFolder) {
        this.logFileFolder = logFileFolder;
        return this;
    }

    public int getLogFileSizeLimit() {
        return logFileSizeLimit;
    }

    public FileConfiguration setLogFileSizeLimit(int logFileSizeLimit) {
        this.logFileSizeLimit = logFileSizeLimit;
        return this;
    }

    public int getLogFileAmountLimit() {
        return logFileAmountLimit;
    }

    public FileConfiguration setLogFileAmountLimit(int logFileAmountLimit) {
        this.logFileAmountLimit = logFileAmountLimit;
        return this;
    }

    public String getLogFilename() {
        // Without an explicit name, a new name is built on every call from the current clock, so
        // two calls in different seconds return different names.
        if (!TextUtils.isEmpty(logFilename)) {
            return logFilename;
        }

        return buildDefaultFilename();
    }

    public FileConfiguration setLogFilename(String logFileName) {
        this.logFilename = logFileName;
        return this;
    }

    public void setNewLineDelimiter(String delimiter) {
        newLineDelimiter = delimiter;
    }

    public String getNewLineDelimiter() {
        return newLineDelimiter;
    }

    private String buildDefaultFilename() {
        // Fields are appended without zero padding, and the month is shifted up from Calendar's
        // zero-based value. For example, prefix bonsai, day 5, Calendar.MONTH 2, hour 14, minute
        // 7, second 9 and extension log give bonsai-5-3-<year>_14-7-9-debug.log. The extension
        // comes from getLogFileExtension, so an override of that method changes the generated
        // name.
        StringBuilder builder = new StringBuilder(getLogFilePrefix()).append("-");
        Calendar calendar = Calendar.getInstance();
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        final int month = calendar.get(Calendar.MONTH);
        final int year = calendar.get(Calendar.YEAR);
        final int hour = calendar.get(Calendar.HOUR_OF_DAY);
        final int minute = calendar.get(Calendar.MINUTE);
        final int second = calendar.get(Calendar.SECOND);
        // Calendar.MONTH is zero-based
        return builder.append(day).append("-").append(month + 1).append("-").append(year).append("_").append(hour)
                .append("-").append(minute).append("-").append(second).append("-").append("debug")
                .append(".").append(getLogFileExtension()).toString();
    }

    /**
     * Each constant owns one distinct bit, so types can be combined in folderType.
     */
    public enum FolderType {
        ExternalStorage(1 << 0), ApplicationPrivateStorage(1 << 1);

        private int value;

        FolderType(int value) {
            this.value = value;
        }
    }
}
