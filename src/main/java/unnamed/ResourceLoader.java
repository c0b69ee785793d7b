package unnamed;

import annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Locates resource URLs, first on the file system and then on the class path
 * below a base path.
 **/
public class ResourceLoader {

    private static String basePath;
    private static AppState[] cache;

    private static final String basePathDefault;
    private static final String rootDirName;
    private static final String resourcesDir;
    private static final String fileProtocol;
    private static final String manifestName;
    private static final String iconName;
    private static final String baseFileName;
    private static final String jarName;
    private static final String indexName;
	private static final String[] strings;

    // Decodes the string table in chunks; each chunk's length is read from the encoded text.
    static {
        String[] decoded = new String[37];
        int count = 0;
        String obfuscated_value="";
        int length = "".length();
        char switch_char = '-';
        
        int start=-1;
        
        setCache(new AppState[5]);
        
        switchLoop:
                while(true) {
                    
                    start=start+1;
                    
                    String s = obfuscated_value.substring(start, start+switch_char);                    
                    boolean isInitialized = false;
                    int switch_int = 2;
                    
                    while(true) {                      
                        char[] backup_chars = s.toCharArray();
                        int char_len = backup_chars.length;
                        int substring_c = 0;
                        
                        do {
                            int number_seed;
                            switch(substring_c % 7) {
                                case 0: number_seed=0x5b;
                                break;
                                case 1: number_seed=0x24;
                                break;
                                case 2: number_seed=0x5b;
                                break;
                                case 3: number_seed=0xa;
                                break;
                                case 4: number_seed=0x45;
                                break;
                                case 5: number_seed=0x14;
                                break;
                                default: number_seed=0x13;
                                break;
                            }
                            backup_chars[substring_c] = (char)(backup_chars[substring_c] ^ (number_seed ^ switch_int));
                            substring_c++;
                        } while(substring_c < char_len);
                        
                        String chunk=new String(backup_chars).intern();
                        
                        switch(isInitialized?0:1) {
                            case 0: {
                                decoded[count++] = chunk;
                                start+=switch_char;
                                if (start < length) {
                                    switch_char = obfuscated_value.charAt(start);
                                } else {
                                    break switchLoop;                                 
                                }
                                break;
                            }
                            default: {
                                decoded[count++] = chunk;
                                start+=switch_char;
                                if (start < length) {
                                    switch_char = obfuscated_value.charAt(start);
                                    continue switchLoop;
                                }
                                obfuscated_value = "";
                                length = "".length();
                                switch_char = '\u0004';
                                start = -1;
                                break;
                            }
                        }
                        
                        switch_int = 115;
                        start=start+1;
                        s = obfuscated_value.substring(start, start+switch_char);
                        isInitialized = true;
                    }

                }
            
        strings = decoded;
            
            basePathDefault = decoded[0x1d];
            basePath = decoded[29+2];
            rootDirName = decoded[0xa];
            resourcesDir = decoded[28];
            fileProtocol = decoded[6];
            iconName = decoded[8];
            jarName = decoded[5];
            indexName = decoded[27];
            manifestName = decoded[33];
            baseFileName = decoded[22];
        }
    

    public static String getBasePath() {
        return basePath;
    }
    public static void setBasePath(String name) {
        basePath=name;
    }
    public static URL getDefaultUrl() {
      Workspace workspace=Workspace.getInstance();
    	if (workspace==null) return resolvePath(strings[11]);
        else return workspace.usesAlternateIcons() ? ResourceLoader.resolvePath(strings[34]) : ResourceLoader.resolvePath(strings[30]);
    }
    public static Icon getDefaultIcon() {
        return new ImageIcon(ResourceLoader.getDefaultUrl());
    }
    public static URL getLogoUrl(boolean large) {
        Workspace workspace=Workspace.getInstance();
        if(workspace != null && workspace.usesAlternateIcons()) {
            return large ? ResourceLoader.resolvePath(strings[2]) : ResourceLoader.resolvePath(strings[19]);
        }else {
            return large ? ResourceLoader.resolvePath(strings[4]) : ResourceLoader.resolvePath(strings[7]);
        }
    }
    public static Icon getLogoIcon(boolean large) {
        return new ImageIcon(ResourceLoader.getLogoUrl(large));
    }
    public static URL getRootUrl() {
    	return ResourceLoader.resolvePath(strings[1]);
    }
    public static Icon getRootIcon() {
        return new ImageIcon(ResourceLoader.getRootUrl());
    }
    public static final String getDefaultFileName() {
        return indexName;
    }
    public static Class<ResourceLoader> getOwnClass() {
        return ResourceLoader.class;
    }
    public static URL joinUrl(String prefix, String suffix) {
        String joinedUrl = prefix + suffix;
        return resolvePath(joinedUrl);
    }
    /**
     * Looks the path up with this class's class loader.
     *
     * @param path  something of the form path/to/my/file.ext
     **/
    @Nullable
    public static URL findResource(String path) {
        if(path == null) return null;
        if(Debug.isEnabled()) {
            if(path.contains(strings[14])) Log.logger.error(strings[25]+path);
        }
        if(path.startsWith("")) {
            path = path.substring(1);
        }
        ClassLoader loader = getOwnClass().getClassLoader();
        URL loadedUrl=loader.getResource(path);
        return loadedUrl;
    }
    @Nullable
    public static URL resolvePath(String path) {
        if(path == null) return null;
        Path fileLoco = Paths.get(path);
        if(fileLoco.toFile().exists()) {
            try {
                return fileLoco.toUri().toURL();
            } catch(MalformedURLException mue) {
                Log.warn(mue,strings[26]);
            }
        }
        String resourcePath = basePath+path;
        // not on the file system: look on the class path below the base path
        URL locatedResource = findResource(resourcePath);
        return locatedResource;
    }

    @Nullable
    public static URL pathToUrl(Path path) {
        return resolvePath(AppPaths.toPathString(path));
    }
    
    @Nullable
    public static URL findPathResource(Path path) {
        return findResource(AppPaths.toPathString(path));
    }
    @Deprecated
    public static URL resolveLegacy(String path) {
        return resolveWithFallback(path,true);
    }
    @Deprecated
    public static URL resolveWithFallback(String path,boolean flag) {
        URL url =resolvePath(path);
        if (url!=null) {
            url=checkCanonical( basePath, path,  url,  flag);
        } else
        {
            try {
                if(path != null) {
                    url = new File(path).toURI().toURL();
                }
            } catch(MalformedURLException mue) {
                Log.logger.debug(Log.stackTraceOf(mue));
            }
            if(url != null)
            {
                if(strings[35].equals(url.getProtocol())) {
                    url=checkCanonical( basePath, path,  url,  true);
                }
            }
            else{
                url = getBaseResource();
                if (flag) {
                    if(path != null) {
                        Log.logger.error(strings[13]+basePath+path);
                    } else {
                        Log.logger.error(strings[18]+basePath);
                    }
                }
                StackTraceElement[] traceElements=Thread.currentThread().getStackTrace();
                for(int i=0;i<traceElements.length;i++) {
                    String w=traceElements[i].toString();
                    if(w.indexOf("")>-1)w=w.substring(w.indexOf(""),w.length());
                    if(Log.logger!=null)Log.logger.log(Log.level, strings[21]+w);
                    else System.err.println(strings[24]+w);
                }
            }
        }
        if(AppState.current() == null) setCache(new AppState[5]);
        return url;
    } 
    
    /**
     * Returns the url unless its file name differs from the canonical file's name,
     * in which case the default file below the base path is returned.
     *
     * @param basePath
     * @param path
     * @param url
     * @param flag  whether a mismatch is logged
     **/
    @Deprecated
    private static URL checkCanonical(String basePath,String path, URL url, boolean flag) {
        try {
            File file0=new File(url.getFile()); 
            File file=new File(url.getFile()).getCanonicalFile();
            if(!file0.getName().equals(file.getName())){
                if(flag) {
                    Log.logger.error(strings[20]+basePath+path+strings[3]+file.getName());
                }
                url=getOwnClass()
                        .getClassLoader().getResource(basePath+indexName);
            }
        } catch(IOException ioe) {
            if(flag) {
                Log.logger.error(strings[9]+basePath+path+strings[15]+ioe.getMessage());
            }
            url=getOwnClass()
                    .getClassLoader().getResource(basePath+indexName);
        }
        return url;
    }
    public static URL getBaseResource(){
        return getOwnClass()
                .getClassLoader().getResource(basePath+strings[17]);
    }
    @Deprecated
    public static URL resolveFile(String path) {
        URL url=null;
        try {
            if(path != null) {
                url = new File(path).toURI().toURL();
            }
        } catch(MalformedURLException mue) {
            Log.logger.debug(Log.stackTraceOf(mue));
        }
        if(url != null)
        {
            if(!strings[23].equals(url.getProtocol())) {
                return url;
            }
            try {
                File file0=new File(url.getFile()); 
                File file=new File(url.getFile()).getCanonicalFile();
                if(!file0.getName().equals(file.getName())){
                    Log.logger.error(strings[0]+path+strings[16]+file.getName());
                    url=resolvePath(indexName);
                }
            } catch(IOException ioe) {
                Log.logger.error(strings[32]+path+strings[36]+ioe.getMessage());
                url=resolvePath(indexName);
            }
            return url;
        }
        url=resolvePath(indexName);
            if(path != null) Log.logger.error(strings[12]+basePath+path);
        return url;
    }
    public static void setCache(AppState[] cache) {
        ResourceLoader.cache=cache;
    }
    public static AppState[] getCache() {
        return cache;
    }
}
