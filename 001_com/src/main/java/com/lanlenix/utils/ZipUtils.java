/*
 * Extracts zip archives from an app asset or from a file into a target directory, reporting the
 * result through an ExtractCallback or, in the async variants, through an Observable. unzipAsset
 * and unzipFile each open an InputStream and hand it to unzipStream. unzipStream walks the
 * entries, creates directories and files under the target, and checks every entry path with
 * resolveEntry before writing. Each call ends in exactly one onSuccess or onError, and the async
 * wrappers map these to onNext(null) or onError.
 */
package com.lanlenix.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.lanlenix.utils.RxSchedulers;

import rx.Observable;
import rx.Subscriber;

/**
 * 解压文件的封装类
 */
public class ZipUtils {

    //回调接口
    public interface ExtractCallback {
        /**
         * Receives the exception that stopped extraction; entries already written are left on
         * disk.
         */
        void onError(Exception e);

        /**
         * Called once, after the last entry has been written.
         */
        void onSuccess();
    }

    /**
     * unzip assets zip
     */
	public static Observable unzipAssetAsync(final Context context, final String targetDir, final String assetName) {
		// The raw OnSubscribe's call(Object) casts its argument and forwards to the typed overload
		// below. Success is signalled by a single onNext(null).
		return Observable.create(new Observable.OnSubscribe() {
			@Override
			public void call(Object subscriber) {
				call((Subscriber) subscriber);
			}

			public void call(final Subscriber<? super Object> s) {
				unzipAsset(context, targetDir, assetName, new ExtractCallback() {
					@Override
					public void onError(Exception e) {
						s.onError(e);
					}

					@Override
					public void onSuccess() {
						s.onNext(null);
					}
				});
			}
		})
				.compose(RxSchedulers.applySchedulers());
	}

    /**
     * unzip zip file
     */
	public static Observable unzipFileAsync(final String targetDir, final File zipFile) {
		return Observable.create(new Observable.OnSubscribe() {
			@Override
			public void call(Object subscriber) {
				call((Subscriber) subscriber);
			}

			public void call(final Subscriber<? super Object> subscriber) {
				unzipFile(targetDir, zipFile, new ExtractCallback() {
					@Override
					public void onError(Exception e) {
						subscriber.onError(e);
					}
					@Override
					public void onSuccess() {
						subscriber.onNext(null);
					}
				});
			}
		})
				.compose(RxSchedulers.applySchedulers());
	}

    /**
     * unzip assets zip
     */
	public static void unzipAsset(Context context, String targetDir, String assetName, ExtractCallback exCallback) {
		InputStream inputStream = null;
		try {
			// The asset stream is closed when unzipStream closes the ZipInputStream wrapping it,
			// because closing a ZipInputStream closes the stream it wraps.
			inputStream = context.getAssets().open(assetName);
			unzipStream(targetDir, inputStream, exCallback);
        } catch (IOException e) {
			e.printStackTrace();
			exCallback.onError(e);
        }
    }

    /**
     * unzip sdcard file
     */
	public static void unzipFile(String targetDir, File zipFile, ExtractCallback exCallback) {
		InputStream inputStream = null;
        // A missing file is reported as an error without opening anything.
        if (zipFile.exists()) {//存在，开始解压
			try {
				inputStream = new FileInputStream(zipFile);
				unzipStream(targetDir, inputStream, exCallback);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				exCallback.onError(e);
			}
		} else {
            //不存在
			exCallback.onError(new Exception("文件不存在"));
        }
    }

    /**
     * unzip stream
     */
    public static void unzipStream(String targetPath, InputStream inputStream, ExtractCallback exCallback) {
        //解压后缓存文件的父目录
        File targetDirectory = new File(targetPath);
        ZipInputStream zipInputStream = null;//得到一个压缩文件的输入流
        try {
            // A null stream is reported as an error and no entries are read.
            if (inputStream == null) {
                exCallback.onError(new Exception("inputStream不能为空"));
            } else {
                //得到一个压缩文件的输入流
                zipInputStream = new ZipInputStream(inputStream);
                int size;
                // One 1024-byte buffer is reused for every entry.
                byte[] buffer = new byte[1024];
                //==获取文件==ps:文件夹里面也有文件
                //解压到指定目录
                //ZipEntry代表一个zip文件（在压缩文档中的一个条目）
                ZipEntry ze;
                while ((ze = zipInputStream.getNextEntry()) != null) {
                    String zipFileName = ze.getName();
                    if (ze.isDirectory()) {//是文件目录
                        // Directory entry names end in "/", so the last character is dropped; for
                        // example, "img/" becomes "img".
                        String substring = zipFileName.substring(0, zipFileName.length() - 1);
                        resolveEntry(targetDirectory, substring).mkdirs();
                    } else {
                        File file = resolveEntry(targetDirectory, zipFileName);
                        // If the parent directory does not exist, this throws IOException, which
                        // the outer catch reports through onError.
                        file.createNewFile();//保证这个文件的父文件夹必须要存在
                        FileOutputStream fout = new FileOutputStream(file);
                        try {
                            //获取文件内容，并且写入文件
                            while ((size = zipInputStream.read(buffer)) != -1) {
                                fout.write(buffer, 0, size);
                                fout.flush();
                            }
                        } finally {
                            // Closing in finally releases the file handle even when a read or
                            // write fails partway through.
                            fout.close();
                        }
                    }
                }
                //回调
                if (exCallback != null) {
                    exCallback.onSuccess();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (exCallback != null) {
                exCallback.onError(e);
            }
        } finally {
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 解析条目路径，并确保其位于目标目录之内
     */
    private static File resolveEntry(File targetDirectory, String entryName) throws IOException {
        // Canonical paths resolve ".." and symbolic links before the comparison. For example, with
        // target /data/x, the entry "../y" resolves to /data/y and is rejected. Appending the
        // separator keeps /data/xy from passing as inside /data/x. An entry that resolves to the
        // target itself is allowed.
        File file = new File(targetDirectory, entryName);
        String basePath = targetDirectory.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        if (!filePath.equals(basePath) && !filePath.startsWith(basePath + File.separator)) {
            throw new IOException("Zip entry outside of target directory: " + entryName);
        }
        return file;
    }
}
