/*
 * Static helpers for Android file storage: checking external storage state, finding or creating
 * app directories, creating empty files, building a one-line device header, normalising folder
 * names, and listing a directory's contents through a filter. The directory getters return null
 * when a folder cannot be created. The listing helpers return null or zero for a missing or empty
 * directory, so callers must check those results. The nested modification-time comparator and
 * extension filter plug into the listing methods.
 */
package com.dordefen.bonsai.utils;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.dordefen.bonsai.Bonsai;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.PriorityQueue;
import java.util.Queue;

public class FileUtils
{
    /* Checks if external storage is available for read and write */
    public static boolean isExternalStorageWritable()
    {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /* Checks if external storage is available to at least read */
    public static boolean isExternalStorageReadable()
    {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }


    /* Get a public app directory on external storage */
    public static File getPublicExternalStorageDir(String path)
    {
        // The path is resolved under the shared external storage root, and mkdirs also creates any
        // missing parents. A null result means the directory did not exist and could not be
        // created.
        File file = new File(Environment.getExternalStorageDirectory(), path);
        if (!file.exists())
        {
            if (!file.mkdirs())
            {
                Log.e("FileUtils", "Directory not created");
                file = null;
            }
        }
        return file;
    }

    /* Get the private external storage directory */
    public static File getPrivateExternalStorageDir()
    {
        // getExternalFilesDir can return null when shared storage is unavailable, which is why the
        // method returns early.
        File file = Bonsai.getContext().getExternalFilesDir(null);
        if (file == null)
        {
            return null;
        }
        if (!file.exists())
        {
            if (!file.mkdirs())
            {
                Log.e("FileUtils", "Directory not created");
                file = null;
            }
        }
        return file;
    }

    /* Create an empty file in the given directory */
    public static File createFile(File parent, String fileName) throws IOException
    {
        File file = new File(parent, fileName);
        // Opening a FileWriter creates the file, or truncates an existing one to zero length, so
        // the returned file is empty. An IOException is thrown if the parent directory is missing.
        FileWriter fileWriter = new FileWriter(file);
        fileWriter.flush();
        fileWriter.close();
        return file;
    }

    public static File createFile(String fileName) throws IOException
    {
        // Works like the overload above, but in the app's internal files directory and with a byte
        // stream instead of a writer.
        File file = new File(Bonsai.getContext().getFilesDir(), fileName);
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        fileOutputStream.flush();
        fileOutputStream.close();
        return file;
    }

    public static String generateDefaultFileHeader()
    {
        final String separator = ", ";
        // Builds one line such as "**** PkgName:<name>, PkgVersion:<version>, DeviceModel:<model>,
        // OS:<sdk> ****", where OS is the numeric SDK level.
        final StringBuilder headerBuilder = new StringBuilder("****").append(" ");

        headerBuilder.append("PkgName:");
        headerBuilder.append(Utils.getHostName());
        headerBuilder.append(separator);

        headerBuilder.append("PkgVersion:");
        headerBuilder.append(Utils.getHostVersion());
        headerBuilder.append(separator);

        headerBuilder.append("DeviceModel:");
        headerBuilder.append(Build.MODEL);
        headerBuilder.append(separator);

        headerBuilder.append("OS:");
        headerBuilder.append(Build.VERSION.SDK_INT);

        headerBuilder.append(" ").append("****");

        return headerBuilder.toString();
    }

    public static String fixFolderName(String name, boolean startSlash, boolean endSlash)
    {
        // Each slash is added only when it is missing, so repeated calls change nothing:
        // fixFolderName("logs", true, true) gives "/logs/", and calling it again on that result
        // returns "/logs/" unchanged.
        if (startSlash && !name.startsWith("/"))
        {
            name = "/" + name;
        }

        if (endSlash && !name.endsWith("/"))
        {
            name = name + "/";
        }

        return name;
    }


    public static Queue<File> getFilesSortedByLastModified(File dir, FileFilter filter)
    {
        if (dir == null || !dir.exists() || !dir.isDirectory())
        {
            return null;
        }

        final File[] files = dir.listFiles(filter);

        if (files == null || files.length == 0)
        {
            return null;
        }

        // The comparator sorts by ascending lastModified, so poll and peek return the least
        // recently modified file first. Iterating the queue does not follow this order. The
        // capacity of 10 is only an initial size, and the queue grows as needed.
        final PriorityQueue<File> priorityQueue = new PriorityQueue<File>(10, new LastModifiedFileComparator());
        priorityQueue.addAll(Arrays.asList(files));
        return priorityQueue;
    }

    public static class LastModifiedFileComparator
            implements Comparator<File>
    {
        @Override
        public int compare(File first, File second)
        {
            // Long.compare avoids the overflow that subtracting two timestamps and casting to int
            // could cause.
            return Long.compare(first.lastModified(), second.lastModified());
        }
    }

    public static int getFilesCount(File dir, FileFilter filter)
    {
        int count = 0;
        if (dir != null && dir.isDirectory())
        {
            final File[] files = dir.listFiles(filter);
            // listFiles returns null on an I/O error, and that case is treated as no files.
            // Subdirectories that pass the filter are still not counted.
            for (File file : files != null ? files : new File[0])
            {
                if (!file.isDirectory())
                {
                    count++;
                }
            }
        }
        return count;
    }


    public static class FileExtensionFilter implements FileFilter
    {
        private String extension;

        public FileExtensionFilter(String extension)
        {
            this.extension = extension;
        }

        @Override
        public boolean accept(File pathname)
        {
            // Only the file name is lowercased, so the extension must be given in lowercase:
            // ".log" matches "APP.LOG", but ".LOG" matches nothing. Directories are always
            // rejected.
            return pathname.isFile() && pathname.getName().toLowerCase().endsWith(extension);
        }
    }
}
