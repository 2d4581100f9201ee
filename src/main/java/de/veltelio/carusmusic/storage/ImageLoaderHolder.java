package de.veltelio.carusmusic.storage;

public class ImageLoaderHolder extends b.f.a.b.d_2 {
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
}
