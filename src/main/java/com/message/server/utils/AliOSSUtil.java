/*
 * Wraps one shared Aliyun OSS client for uploading, deleting, copying, reading and setting the ACL
 * of objects in a configured bucket. The static initializer reads credentials, endpoint and bucket
 * from config/config.properties on the classpath and builds the client once, on first use of the
 * class. Every method except initClient calls that client. Most of them drop one leading "/"
 * (several also "\") from the key before using it.
 */
package com.message.server.utils;

import com.aliyun.oss.ClientConfiguration;
import com.aliyun.oss.OSSClient;
import com.aliyun.oss.model.CannedAccessControlList;
import com.aliyun.oss.model.CopyObjectRequest;
import com.aliyun.oss.model.CopyObjectResult;
import com.aliyun.oss.model.OSSObject;
import com.aliyun.oss.model.ObjectMetadata;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.support.PropertiesLoaderUtils;
import org.springframework.web.multipart.MultipartFile;

public class AliOSSUtil {
	protected static final Logger log = LoggerFactory.getLogger(AliOSSUtil.class);
	public static String accessKeyId;
	public static String accessKeySecret;
	public static String endpoint;
	public static String bucketName;
	public static OSSClient client;

	static {
		// If the file cannot be read, the IOException is only printed and client stays null, so
		// later calls fail with NullPointerException.
		try {
			Properties sys = PropertiesLoaderUtils.loadAllProperties("config/config.properties");
			accessKeyId = sys.getProperty("oss.accessKeyId");
			accessKeySecret = sys.getProperty("oss.accessKeySecret");
			endpoint = sys.getProperty("oss.endpoint");
			bucketName = sys.getProperty("oss.bucketName");
			ClientConfiguration conf = new ClientConfiguration();
			conf.setMaxConnections(50);
			conf.setConnectionTimeout(15000);
			conf.setSocketTimeout(15000);
			conf.setMaxErrorRetry(3);
			client = new OSSClient(endpoint, accessKeyId, accessKeySecret, conf);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Description 上传MultipartFile 的文件到oss
	 * @param fileKey 文件的key
	 * @param file 要上传的文件
	 * @return Map(fileLength：文件长度；upUrl：上传文件key)，失败时为null
	 */
	public static Map<String,Object> putObjectForMultipartFile(String fileKey, MultipartFile file) {
		// A null or blank key skips the upload and yields null.
		if (null != fileKey && !"".equals(fileKey.trim())) {
			try {
				// preKey records a stripped slash so upUrl shows it again: "/img/a.png" is stored
				// as "img/a.png" and reported as "/img/a.png".
				boolean preKey = false;
				if (fileKey.startsWith("/")) {
					fileKey = (fileKey.substring(1, fileKey.length()));
					preKey = true;
				}
				InputStream content = file.getInputStream();
				ObjectMetadata meta = new ObjectMetadata();
				client.putObject(bucketName, fileKey, content, meta);
				// fileLength comes from getBytes(), which loads the whole upload into memory again
				// after it was sent.
				int length = file.getBytes().length;
				Map<String,Object> map = new HashMap<>();
				map.put("fileLength", length);
				map.put("upUrl", (preKey ? "/" : "") + fileKey);
				return map;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	/**
	 * @Description 上传文件流到oss
	 * @param fileKey 文件的key
	 * @param inputStream 要上传的文件流
	 * @return 上传文件key
	 * @throws IOException
	 */
	public static String  putObjectForMultipartFileIm(String fileKey, InputStream inputStream) throws IOException {
		// The key is neither checked nor stripped here, and failures propagate to the caller
		// instead of being swallowed.
		ObjectMetadata meta = new ObjectMetadata();
		client.putObject(bucketName, fileKey, inputStream, meta);
		return fileKey;
	}
	
	/**
	 * @Description 上传file 的文件到oss
	 * @param fileKey 文件的key
	 * @param file 要上传的本地文件
	 * @return 始终为null
	 */
	public static String putObjectForFile(String fileKey, File file) {
		if (null != fileKey && !"".equals(fileKey.trim())) {
			try {
				// Only the first character is removed, so "\docs\x.txt" becomes "docs\x.txt".
				if (fileKey.startsWith("\\") || fileKey.startsWith("/")) {
					fileKey = (fileKey.substring(1, fileKey.length()));
				}
				InputStream content = new FileInputStream(file);
				ObjectMetadata meta = new ObjectMetadata();
				client.putObject(bucketName, fileKey, content, meta);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The return value cannot show success or failure; errors appear only as a printed stack
		// trace.
		return null;
	}
	
	/**
	 * @Description 上传文件流到oss
	 * @param fileKey 文件的key
	 * @param content 要上传的文件流
	 * @return 始终为null
	 */
	public static String putObjectForInputStream(String fileKey, InputStream content) {
		if (null != fileKey && !"".equals(fileKey.trim())) {
			try {
				// The stream belongs to the caller and is not closed here.
				if (fileKey.startsWith("\\") || fileKey.startsWith("/")) {
					fileKey = (fileKey.substring(1, fileKey.length()));
				}
				ObjectMetadata meta = new ObjectMetadata();
				client.putObject(bucketName, fileKey, content, meta);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * @Description 修改指定文件的授权策略
	 * @param fileKey 文件的key
	 * @param authGrade （default：跟随块的权限；private：私有读写；publicRead：公共读私有写；publicReadWrite：公共读写）
	 * @return 文件的公共访问链接
	 * @throws MalformedURLException
	 */
	public static String autherGradeFile(String fileKey,String authGrade) throws MalformedURLException{
		//创建权限对象
		CannedAccessControlList cannedAccessControlList = null;
		// The comparisons start from the literal, so a null authGrade reaches the error branch
		// instead of throwing NullPointerException.
		if("default".equals(authGrade)){
			cannedAccessControlList = CannedAccessControlList.Default;
		}else if("private".equals(authGrade)){
			cannedAccessControlList = CannedAccessControlList.Private;
		}else if("publicRead".equals(authGrade)){
			cannedAccessControlList = CannedAccessControlList.PublicRead;
		}else if("publicReadWrite".equals(authGrade)){
			cannedAccessControlList = CannedAccessControlList.PublicReadWrite;
		}else{
			log.error("AliOSSUtil.autherFile()方法 auth参数错误");
			// An unknown grade throws before any request reaches OSS, so the object's ACL stays
			// unchanged.
			throw new IllegalArgumentException();
		}
		//设置可读写权限
		client.setObjectAcl(bucketName, fileKey, cannedAccessControlList);
		return "http://"+bucketName+".oss-cn-beijing.aliyuncs.com/"+fileKey;
	}
	
	
	/**
	 * @Description 删除阿里云oss存储的对应文件
	 * @param fileKey 文件的key
	 */
	public static void deleObject(String fileKey) {
		// fileKey must be non-null; one leading separator is removed to match keys stored by the
		// upload methods.
		if (fileKey.startsWith("\\") || fileKey.startsWith("/")) {
			fileKey = (fileKey.substring(1, fileKey.length()));
		}
		client.deleteObject(bucketName, fileKey);
	}
	
	/**
	 * @Description 删除阿里云oss存储的对应文件
	 * @param fileKey 文件的key
	 * @param bucketName 仓库名
	 */
	public static void deleObject(String bucketName, String fileKey) {
		if (fileKey.startsWith("\\") || fileKey.startsWith("/")) {
			fileKey = (fileKey.substring(1, fileKey.length()));
		}
		// The parameter shadows the static bucketName, so the object is deleted from the given
		// bucket through the shared client.
		client.deleteObject(bucketName, fileKey);
	}
	
	/**
	 * @Description 拷贝文件到本仓库
	 * @param sourceKey 资源源路径
	 * @param destinationKey 目标路径
	 */
	public static void copyObject(String sourceKey, String destinationKey) {
		// Only the destination is stripped; sourceKey must already be in stored form.
		if (destinationKey.startsWith("\\") || destinationKey.startsWith("/")) {
			destinationKey = (destinationKey.substring(1, destinationKey.length()));
		}
		CopyObjectResult result = client.copyObject(bucketName, sourceKey, bucketName, destinationKey);
		log.debug("ETag: " + result.getETag() + " LastModified: " + result.getLastModified());
	}

	/**
	 * @Description 拷贝文件到仓库
	 * @param sourceBucketName 源仓库的名
	 * @param sourceKey 资源源路径
	 * @param destinationBucketName 目标仓库的名
	 * @param destinationKey 目标路径
	 */
	public static void copyObject(String sourceBucketName, String sourceKey, String destinationBucketName, String destinationKey) {
		// No stripping here, so both keys must already be in stored form.
		CopyObjectRequest copyObjectRequest = new CopyObjectRequest(sourceBucketName, sourceKey, destinationBucketName, destinationKey);
		client.copyObject(copyObjectRequest);
    }

	public static InputStream getObject(String key) {
		try {
			if (key.startsWith("/")) {
				key = (key.substring(1, key.length()));
			}
			// The caller must read and close the returned stream; any failure is printed and gives
			// null.
			OSSObject object = client.getObject(bucketName, key);
			return object.getObjectContent();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Builds a separate client from the given settings and leaves the shared static client
	 * unchanged.
	 */
	public static OSSClient initClient(int maxConnections, int connectionTimeout, int socketTimeout,int maxErrorRetry,String endpoint,String accessKeyId,String accessKeySecret){
		ClientConfiguration conf = new ClientConfiguration();
		conf.setMaxConnections(maxConnections);
		conf.setConnectionTimeout(connectionTimeout);
		conf.setSocketTimeout(socketTimeout);
		conf.setMaxErrorRetry(maxErrorRetry);
		return new OSSClient(endpoint, accessKeyId, accessKeySecret, conf);
	}
}
