package unnamed;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.net.URL;

public class ImageManager
{
    public static final int        MODE_PLAIN     = 1;
    public static final int        MODE_BOUNDED   = 2;

    public static int              synchronizedMode;

    private PropertyMap cache = new PropertyMap();

    public BufferedImage getCached( final String name )
    {
        if ( this.cache.containsKey( name ) )
            return (BufferedImage) this.cache.get( name );
        return null;
    }
    public BufferedImage loadImage( final String name , final String file )
    {
        if ( ImageManager.synchronizedMode == 1 )
            synchronized ( this )
            {
                return this.loadAndCache( name , file );
            }
        return this.loadAndCache( name , file );
    }
    private BufferedImage loadAndCache( final String name , final String file )
    {
        BufferedImage image = null;
        try
        {
            image = ImageLoader.load( file );
        }
        catch ( Exception e )
        {
            Log.labelText.error( MESSAGES[8] + file + MESSAGES[0] );
        }
        if ( image != null )
        {
            this.storeImage( name , image );
        }
        return image;
    }
    public BufferedImage addImage( final String name , final BufferedImage image )
    {
        if ( ImageManager.synchronizedMode == 1 )
            synchronized ( this )
            {
                return this.storeImage( name , image );
            }
        return this.storeImage( name , image );
    }
    private BufferedImage storeImage( final String name , final BufferedImage image )
    {
        if ( image == null )
            return null;
        this.cache.putWithCount( name , image , Integer.valueOf( 1 ) );
        return image;
    }
    public BufferedImage loadFromUrl( final String name , final URL url )
    {
        if ( url == null )
            return null;
        if ( ImageManager.synchronizedMode == 1 )
            synchronized ( this )
            {
                return this.loadUrlAndCache( name , url );
            }
        return this.loadUrlAndCache( name , url );
    }
    private BufferedImage loadUrlAndCache( final String name , final URL url )
    {
        boolean state = PropertyMap.lockFlag() != 0;
        if ( url == null )
            return null;
        BufferedImage image = null;
        try
        {
            image = ImageLoader.load( url );
        }
        catch ( Exception e )
        {
            String fileName = null;
            try
            {
                fileName = url.toURI().toString();
            }
            catch ( Exception e2 )
            {
                Log.labelText.error( MESSAGES[1] + url.toString() + MESSAGES[4] );
            }
            if ( fileName != null )
            {
                Log.labelText.error( MESSAGES[2] + fileName + MESSAGES[10] );
            }
        }
        if ( image != null )
        {
            this.addImage( name , image );
            if ( state )
            {
                return image;
            }
        }
        this.addImage( name , image );
        return image;
    }
    public void release( final String name )
    {
        if ( ImageManager.synchronizedMode == 1 )
        {
            synchronized ( this )
            {
                this.releaseInternal( name );
            }
            return;
        }
        this.releaseInternal( name );
    }
    private void releaseInternal( final String name )
    {
        boolean state = PropertyMap.lockFlag() != 0;
        if ( !this.cache.containsKey( name ) )
            return;
        int integer = this.cache.getCount( name );
        if ( --integer <= 0 )
        {
            this.cache.remove( (Object)name );
            if ( state )
            {
                return;
            }
        }
        this.cache.putWithCount( name , this.cache.get( name ) , integer );
    }
    public BufferedImage acquire( final String name , final String file )
    {
        if ( ImageManager.synchronizedMode == 1 )
        {
            synchronized ( this )
            {
                return this.acquireAndLoad( name , file );
            }
        }
        return this.acquireAndLoad( name , file );
    }
    private BufferedImage acquireAndLoad( final String name , final String file )
    {
        boolean state = PropertyMap.cacheFlag() != 0;
        if ( this.cache.containsKey( name ) )
        {
            int integer = this.cache.getCount( name );
            this.cache.putWithCount( name , this.cache.get( name ) , ++integer );
            if ( !state )
            {
                return this.getCached( name );
            }
        }
        this.loadAndCache( name , file );
        return this.getCached( name );
    }
    public BufferedImage acquireImage( final String name , final BufferedImage image )
    {
        if ( ImageManager.synchronizedMode == 1 )
        {
            synchronized ( this )
            {
                return this.retainImage( name , image );
            }
        }
        return this.retainImage( name , image );
    }
    private BufferedImage retainImage( final String name , final BufferedImage image )
    {
        boolean state = (PropertyMap.lockFlag() != 0);
        if ( this.cache.containsKey( name ) )
        {
            int integer = this.cache.getCount( name );
            this.cache.putWithCount( name , this.cache.get( name ) , ++integer );
            if ( state )
            {
                return image;
            }
        }
        this.storeImage( name , image );
        return image;
    }
    public String describeCache( final Dimension minSize )
    {
        final boolean state = (PropertyMap.lockFlag() != 0);
        String s = MESSAGES[5];
        int i = 0;
        // without the flag the first entry is read before the size is checked
        boolean checkBounds = state;
        while ( true )
        {
            if ( checkBounds && i >= this.cache.size() )
            {
                return s;
            }
            final String key = (String) this.cache.keyAt( i );
            final BufferedImage image = (BufferedImage) this.cache.get( key );
            final boolean write = image == null || minSize == null || image.getWidth() >= minSize.getWidth() || image.getHeight() >= minSize.getHeight();
            if ( write )
            {
                final int integer = this.cache.getCount( key );
                String line = key + MESSAGES[3] + integer + MESSAGES[11];
                boolean skipSize = false;
                if ( image == null )
                {
                    line = line + MESSAGES[12];
                    skipSize = state;
                }
                if ( !skipSize )
                {
                    int width = image.getWidth();
                    int height = image.getHeight();
                    line = line + MESSAGES[6] + width + MESSAGES[9] + height + MESSAGES[7];
                }
                s = s + "\n" + line;
            }
            ++i;
            checkBounds = true;
        }
    }
    @Override
    public String toString()
    {
        return this.describeCache( null );
    }
    private static final String[] MESSAGES;

    // Decodes the message table from its packed parts; afterwards synchronized mode is enabled.
    static
    {
        String[] strings = new String[13];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = ' ';
        int position = -1;
        int key = 107;
        boolean lastPart = false;
        while ( true )
        {
            position++;
            char[] chars = packed.substring( position , position + partLength ).toCharArray();
            int index = 0;
            do
            {
                int indexKey;
                switch ( index % 7 )
                {
                    case 0:
                        indexKey = 61;
                        break;
                    case 1:
                        indexKey = 114;
                        break;
                    case 2:
                        indexKey = 2;
                        break;
                    case 3:
                        indexKey = 4;
                        break;
                    case 4:
                        indexKey = 57;
                        break;
                    case 5:
                        indexKey = 56;
                        break;
                    default:
                        indexKey = 14;
                        break;
                }
                chars[index] = (char) ( chars[index] ^ ( key ^ indexKey ) );
                index++;
            }
            while ( index < chars.length );
            strings[count++] = new String( chars ).intern();
            position += partLength;
            if ( position < packedLength )
            {
                partLength = packed.charAt( position );
                continue;
            }
            if ( lastPart )
            {
                break;
            }
            packed = "";
            packedLength = "".length();
            partLength = '\u000b';
            position = -1;
            key = 112;
            lastPart = true;
        }
        MESSAGES = strings;
        ImageManager.synchronizedMode = 1;
    }
}
