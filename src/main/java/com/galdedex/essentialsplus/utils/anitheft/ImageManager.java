package com.galdedex.essentialsplus.utils.anitheft;

import android.util.Log;

import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.BlobContainerPermissions;
import com.microsoft.azure.storage.blob.BlobContainerPublicAccessType;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.microsoft.azure.storage.blob.CloudBlockBlob;
import com.microsoft.azure.storage.blob.ListBlobItem;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.LinkedList;

/*
    This class manages pictures/upload/download I use to upload images into azure
 */
public class ImageManager
{
    static final String validChars = "abcdefghijklmnopqrstuvwxyz";

    static SecureRandom rnd = new SecureRandom();

    public static final String storageConnectionString =
            "DefaultEndpointsProtocol=https;AccountName=examplestorage;AccountKey=YOUR_ACCOUNT_KEY";

    private static CloudBlobContainer getContainer() throws Exception
    {
// Retrieve storage account from connection-string.
        CloudStorageAccount storageAccount = CloudStorageAccount.parse(storageConnectionString);

// Create the blob client.
        CloudBlobClient blobClient = storageAccount.createCloudBlobClient();

// Get a reference to a container.
// The container name must be lower case
        CloudBlobContainer container = blobClient.getContainerReference("uploads");

        Log.d("IM","IMEI is " + "uploads");

        return container;
    }

    //  Upload the image into Store
    public static String UploadImage(InputStream image, int length, String IMEI) throws Exception
    {
        mIMEI=IMEI;

        CloudBlobContainer container = getContainer();

// Create the container if it does not exist.
        container.createIfNotExists();

        String fileName = randomString(10) + ".jpg";
        String blobfileName = mIMEI + "/" + fileName;
//Getting a blob reference
        CloudBlockBlob blob = container.getBlockBlobReference(blobfileName);
//Creating blob and uploading file to it
        blob.upload(image, length);

        BlobContainerPermissions containerPermissions = new BlobContainerPermissions();
        containerPermissions.setPublicAccess(BlobContainerPublicAccessType.BLOB);
        container.uploadPermissions(containerPermissions);

        Log.d("IM", "https://examplestorage.blob.example/" + mIMEI + "/" + blobfileName);
        return blobfileName;
    }
    //  Upload Files into Store
    public static String UploadFile(InputStream image, int length, String IMEI, String FileName) throws Exception
    {
        mIMEI=IMEI;

        CloudBlobContainer container = getContainer();

// Create the container if it does not exist.
        container.createIfNotExists();

//Getting a blob reference
        CloudBlockBlob blob = container.getBlockBlobReference(FileName);
//Creating blob and uploading file to it
        blob.upload(image, length);

        BlobContainerPermissions containerPermissions = new BlobContainerPermissions();
        containerPermissions.setPublicAccess(BlobContainerPublicAccessType.BLOB);
        container.uploadPermissions(containerPermissions);

        Log.d("IM", "https://otherstorage.blob.example/" + mIMEI + "/" + FileName);
        return FileName;
    }

    //  Lists the images in the Store
    public static String[] ListImages() throws Exception
    {
        CloudBlobContainer container = getContainer();
        Iterable<ListBlobItem> blobs = container.listBlobs();

        LinkedList<String> myList = new LinkedList<String>();

        for (ListBlobItem blobItem : blobs)
        {
            CloudBlockBlob blob = (CloudBlockBlob) blobItem;
            myList.add(blob.getName());
        }

        String[] idArray = new String[myList.size()];
        return myList.toArray(idArray);
    }

    //  Gets the file from the cloud and stores it in the output stream
    public static void GetImage(String ImageName, OutputStream os, long length) throws Exception
    {
        //  Get a reference to the file in the blob

        CloudBlobContainer container = getContainer();

        CloudBlockBlob blob = container.getBlockBlobReference(ImageName);

        //  See if it exists

        if (blob.exists() == true)
        {
            //  Get the properties

            blob.downloadAttributes();
            long size = blob.getProperties().getLength();

            //  Download to an output stream

            blob.download(os);
        }
    }

    //  Generate a random name for the file
    static String randomString( int len )
    {
        StringBuilder sb = new StringBuilder( len );
        for( int i = 0; i < len; i++ )
            sb.append( validChars.charAt( rnd.nextInt(validChars.length()) ) );
        return sb.toString();
    }

    private static String mIMEI;
}
