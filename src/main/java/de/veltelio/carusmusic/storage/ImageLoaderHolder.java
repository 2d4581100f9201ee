package de.veltelio.carusmusic.storage;

public class ImageLoaderHolder extends com.nostra13.universalimageloader.core.ImageLoader {
    private static volatile ImageLoaderHolder instance;

    public static ImageLoaderHolder getShared(){
        if(instance == null){
            synchronized (ImageLoaderHolder.class){
                if(instance == null){
                    instance = new ImageLoaderHolder();
                }
            }
        }

        return instance;
    }

    /**
     * Empties the memory and the disk cache, so no page image of a previously opened opus is shown.
     */
    public void clear(){
        clearMemoryCache();
        clearDiskCache();
    }
}
