package benchmark;

import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLMemory;
import com.jogamp.opencl.CLProgram;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.function.Function;

import unnamed.ImageFormat;
import unnamed.ImageWriter;
import unnamed.Log;

public class OpenClBenchmark {
    private static AppActions context;

    public static void main(String[] args) {
        Log.init( strings[77] );
        context = AppActions.create( );
        if( !context.initialize( ) ) {
            Log.logger.error( strings[38] );
            return;
        }

        String[] labels = new String[0];
        String[] input = new String[0];
        long[][] results = null;
        float[] percentages = null;
        Function<String, Long> benchmark = OpenClBenchmark::runStub;
        int repeats = 1;
        String mode = strings[32];
        if( mode.equals( strings[43] ) ) {
            repeats = 10;
            labels = new String[] { strings[1], strings[10], strings[57] };
            input = new String[] { strings[5], strings[21], strings[17] };
            benchmark = OpenClBenchmark::runFillBenchmark;
        } else if( mode.equals( strings[32] ) ) {
            repeats = 1;
            labels = new String[] { strings[16], strings[44] };
            input = new String[]{ strings[6], strings[65] };
            benchmark = OpenClBenchmark::renderImageKernel;
        } else if( mode.equals( strings[14] ) ) {
            repeats = 5;
            labels = new String[] { strings[49] };
            input = new String[] { strings[7] };
            benchmark = OpenClBenchmark::runReductionKernel;
        } else if( mode.equals( strings[56] ) ) {
            repeats = 1;
            labels = new String[] { strings[51], strings[18] };
            input = new String[] { strings[45], strings[54] };
            benchmark = OpenClBenchmark::runSumKernel;
        }
        results = new long[input.length][repeats];
        percentages = new float[input.length];

        for( int test = input.length - 1 ; test >= 0 ; --test ) {
            for( int rep = 0 ; rep < repeats ; ++rep ) {
                results[test][rep] = benchmark.apply( input[ test ] );
                if( results[test][rep] <= 0 )
                    break;
            }
        }

        System.out.println( "" );
        for( int i = 0 ; i < input.length ; ++i )
            System.out.print( labels[i] );
        System.out.println( "" );
        for( int rep = 0 ; rep < repeats ; ++rep ) {
            for( int test = 0; test < input.length; ++test )
                System.out.printf( strings[33], results[ test ][ rep ] );
            System.out.println( "" );
        }

        for( int i = 0 ; i < input.length; ++i ) System.out.print( strings[0] );
        System.out.println( "" );
        for( int i = 0 ; i < input.length; ++i ) {
            percentages[i] = average( results[i] );
            System.out.printf( strings[23], percentages[i] );
        }
        System.out.println( "" );
        for( int i = 0 ; i < input.length; ++i )
            System.out.printf( strings[25], 100 * percentages[i] / percentages[0] );
        System.out.println( "" );

        context.destroy( );
        System.out.println( strings[48] );
    }

    public static float average( long[] list ) {
        float sum = 0;
        for( int i = 0; i < list.length; ++i) {
            sum += list[ i ];
        }
        return sum / list.length;
    }

    public static long runStub( String kernel ) {
        Log.logger.error( strings[75] );
        return 0;
    }

    public static long runFillBenchmark( String kernel ) {
        int outWidth = 7000;
        int outHeight = 2000;

        CLProgram pgrm = context.getProgram();
        int size = context.roundUp( 32, outWidth * outHeight );
        if( pgrm == null ) {
            context.addSource( strings[19] );
            context.addDefine( strings[9], "" );
            pgrm = context.build( strings[74] );
            if( pgrm == null ) {
                context.destroy( );
                return -2;
            }
        }

        ClKernel k = context.getKernel( kernel );
        if( k == null ) {
            context.destroy( );
            return -3;
        }

        int[] srcArr = new int[ size ];
        for( int y = 0 ; y < outHeight ; ++y )
            for( int x = 0 ; x < outWidth; ++x )
                srcArr[ x + y * outWidth] = 1;

        ClBuffer srcBuffer = null;
        ClBuffer dstBuffer = null;
        try {
            srcBuffer = context.createBuffer( size, ClConstants.CL_INT, 1, CLMemory.Mem.READ_WRITE );
            dstBuffer = context.createBuffer( size, ClConstants.CL_INT, 1, CLMemory.Mem.WRITE_ONLY );

            //upload initial Cl buffer data
            srcBuffer.putInts( srcArr );

            k.resetArgs();
            k.addInt( outWidth )
                    .addInt( outHeight )
                    .addBuffer( srcBuffer )
                    .addBuffer( dstBuffer );
        } catch( Exception e ) {
            Log.logger.error( new StringBuilder( strings[36] )
                    .append( e.getMessage( ) )
                    .append( "\n" )
                    .append( Log.stackTrace( e ) )
                    .toString( ) );
            context.releaseBuffer( srcBuffer );
            context.releaseBuffer( dstBuffer );
            return -1;
        }

        context.writeBuffer( srcBuffer, true );

        if( size % context.getWorkGroupSize( ) != 0 ) {
            Log.logger.error( strings[42] );
            context.destroy( );
            return -4;
        }

        long start = System.currentTimeMillis( );

        try {
            for( int i = 0; i < 20; ++i ) {
                k.run( 0, size, 0 );
            }
        } catch( Exception e ) {
            Log.logger.error( new StringBuilder( strings[30] )
                    .append( e.getMessage( ) )
                    .append( "\n" )
                    .append( Log.stackTrace( e ) )
                    .toString( ) );
            return -1;
        }

        context.finish( );
        long time = System.currentTimeMillis( ) - start;
        context.readBuffer( dstBuffer, true );
        System.out.println( new StringBuilder( strings[71] )
                .append( time )
                .append( strings[68] )
                .toString());

        srcArr = new int[ outWidth * outHeight ];

        context.cleanup( );

        return time;
    }

    public static long renderImageKernel( String kernel ) {
        CLProgram pgrm = context.getProgram();
        if( pgrm == null ) {
            context.addDefine( strings[76], "" );
            context.addSource(strings[27]);
            context.addSource(strings[28]);
            context.addSource(strings[70]);
            context.addSource(strings[31]);
            context.addSource(strings[78]);
            pgrm = context.build( strings[60] );
            if( pgrm == null ) {
                context.destroy( );
                return -2;
            }
        }

        ClKernel cl_convert = context.getKernel( kernel );
        if( cl_convert == null ) {
            context.destroy( );
            return -3;
        }

        BufferedImage srcImage = ImageWriter.convert( ImageWriter.read( strings[55] ) );
        int width = srcImage.getWidth( );
        int height = srcImage.getHeight( );
        int length = context.getGlobalSize( cl_convert, width * height );
        int gradientCount = 2;
        // one count word plus six words per gradient
        int optionSize = 1 + gradientCount * 6;
        float[] transform = new float[4*4];
        transform[0] = transform[5] = transform[10] = transform[15] = 1;
        int tmpElemSize = 28;

        ClBuffer outBuffer = null;
        ClBuffer inBuffer = null;
        ClBuffer optBuffer = null;
        ClBuffer matBuffer = null;
        ClBuffer tmpBuffer = null;
        try {
            outBuffer = context.createFloatBuffer( length, ClConstants.CL_FLOAT, 1, CLMemory.Mem.WRITE_ONLY );
            inBuffer = context.createBuffer( length, ClConstants.CL_UCHAR, 4, CLMemory.Mem.READ_ONLY );
            optBuffer = context.createByteBuffer( optionSize, ClConstants.CL_UCHAR, 4, CLMemory.Mem.READ_ONLY );
            matBuffer = context.createFloatBuffer( transform.length, ClConstants.CL_FLOAT, 1, CLMemory.Mem.READ_ONLY );
            tmpBuffer = context.createSizedBuffer( length, tmpElemSize, CLMemory.Mem.READ_WRITE );

            //upload initial image
            inBuffer.putInts(((DataBufferInt)srcImage.getRaster( ).getDataBuffer( )).getData( ) );
        } catch( Exception e ) {
            Log.logger.error( new StringBuilder( strings[12] )
                    .append( e.getMessage( ) )
                    .append( "\n" )
                    .append( Log.stackTrace( e ) )
                    .toString( ) );
            context.cleanup( );
            return -4;
        }

        try {
            ByteBuffer buffer = (ByteBuffer) optBuffer.getBuffer( );
            buffer.rewind( );
            buffer.putInt( gradientCount );
            buffer.putInt( 0xD50 );
            buffer.putInt( 4 );
            buffer.putFloat( 2 );
            buffer.putFloat( 0 );
            buffer.putFloat( 0 );
            buffer.putFloat( 1.5f );
            buffer.putInt( 0xD50 );
            buffer.putInt( 4 );
            buffer.putFloat( 0 );
            buffer.putFloat( 0 );
            buffer.putFloat( 0.5f );
            buffer.putFloat( 0.4999f );
            buffer.rewind( );
        } catch( Exception e ) {
            Log.logger.error( new StringBuilder( strings[41] )
                    .append( e.getMessage( ) )
                    .append( "\n" )
                    .append( Log.stackTrace( e ) )
                    .toString( ) );
            return -1;
        }

        try {
            matBuffer.putFloats( transform );
            cl_convert.resetArgs( );
            cl_convert
                    .addBuffer( outBuffer )
                    .addBuffer( inBuffer )
                    .addBuffer( optBuffer )
                    .addBuffer( tmpBuffer )
                    .addBuffer( matBuffer )
                    .addInt( width )
                    .addInt( height );
        } catch( Exception e ) {
            Log.logger.error( new StringBuilder( strings[64] )
                    .append( e.getMessage( ) )
                    .append( "\n" )
                    .append( Log.stackTrace( e ) )
                    .toString( ) );
            return -1;
        }

        context.writeBuffer( inBuffer, false );
        context.writeBuffer( matBuffer, false );
        context.writeBuffer( optBuffer, false );

        int straight = kernel.equals( strings[53] ) ? 2 : 1;

        long start = System.currentTimeMillis( );
        try {
            cl_convert.run( 0, length, 0 );
        } catch( Exception e ) {
            Log.logger.error( new StringBuilder( strings[8] )
                    .append( e.getMessage( ) )
                    .append( "\n" )
                    .append( Log.stackTrace( e ) )
                    .toString( ) );
            return -1;
        }
        context.finish( );
        long time = System.currentTimeMillis( ) - start;
        System.out.println( new StringBuilder( strings[72] )
                .append( time )
                .append( strings[63] )
                .toString( ) );
        context.readBuffer( outBuffer, true );

        BufferedImage img2 = new BufferedImage( width, height, BufferedImage.TYPE_INT_ARGB) ;
        FloatBuffer bb = (FloatBuffer) outBuffer.getBuffer( );
        for( int i = 0; i < width * height; ++i ) {
            float val = bb.get( i );
            int y = i / width;
            int x = i % width;
            if( val == 0 )
                img2.setRGB( x, y, Color.BLACK.getRGB( ) );
            else if( val == Float.POSITIVE_INFINITY )
                img2.setRGB( x, y, Color.CYAN.getRGB( ) );
            else if (val == Float.NEGATIVE_INFINITY)
                img2.setRGB( x, y, Color.RED.getRGB( ) );
            else if( val > 0 )
                img2.setRGB( x, y, Color.GREEN.getRGB( ) );
            else if( val < 0 )
                img2.setRGB( x, y, Color.YELLOW.getRGB( ) );
            else if( Float.isNaN( val ) )
                img2.setRGB( x, y, Color.GRAY.getRGB( ) );
            else
                img2.setRGB( x, y, Color.WHITE.getRGB( ) );
        }

        context.releaseBuffer( outBuffer );
        context.releaseBuffer( inBuffer );
        context.releaseBuffer( optBuffer );
        context.releaseBuffer( matBuffer );
        context.releaseBuffer( tmpBuffer );

        ImageWriter.write( img2, new StringBuilder( strings[39] )
                        .append( strings[13] )
                        .append( straight )
                        .append( ImageFormat.PNG.extension( ) )
                        .toString( ),
                ImageFormat.PNG
        );

        return time;
    }

    public static long runReductionKernel(String kernel ) {
        int bufferElemCount = 1024 * 1024 * 16;

        CLProgram p = context.getProgram( );
        if( p == null ) {
            context.resetBuild( );

            context.setBuildOptions( strings[26] );

            context.addSource( strings[67] );
            context.addDefine( strings[46], "" );

            p = context.build( strings[52] );
            if( p == null ) {
                Log.logger.error( strings[2] );
                return -1;
            }
        }

        ClKernel search = context.getKernel( strings[37] );
        ClKernel reduce = context.getKernel( strings[22] );
        context.getKernel( strings[4] );

        int size = context.getGlobalSize( search, bufferElemCount );

        long start  = System.currentTimeMillis();
        ClBuffer buffer = null;
        ClBuffer temp = null;
        //initialize buffers
        try {
            buffer = context.createBuffer( size, ClConstants.CL_INT, 1, CLMemory.Mem.READ_WRITE );
            temp = context.createBuffer( size, ClConstants.CL_INT, 1, CLMemory.Mem.READ_WRITE );
        } catch( Exception e ) {
            Log.logger.error( new StringBuilder( strings[29] )
                    .append( e.getMessage( ) )
                    .append( "\n" )
                    .append( Log.stackTrace( e ) )
                    .toString( ) );
            context.cleanup( );
            return -4;
        }

        for( int rep = 0 ; rep < 4 ; ++rep ) {
            System.out.printf( strings[40], rep );

            IntBuffer bb = (IntBuffer) buffer.getBuffer( );
            bb.rewind( );
            for( int i = 0; i < size ; ++i )
                bb.put( i, 0 );
            try {
                search.resetArgs( );
                search.setInt( 0, 1 );
                search.setBuffer( 1, buffer );
                reduce.resetArgs( );
                reduce.setInt( 0, 2 );
                reduce.setBuffer( 1, buffer );
            } catch( Exception e ) {
                Log.logger.error( new StringBuilder( strings[24] )
                        .append( e.getMessage( ) )
                        .append( "\n" )
                        .append( Log.stackTrace( e ) )
                        .toString( ) );
                return -3;
            }

            context.writeBuffer( buffer, false );
            if( size % context.getWorkGroupSize( ) != 0 ) {
                Log.logger.error( strings[35] );
                context.destroy( );
                return -4;
            }

            try {
                search.run( 0, size, 0 );
                reduce.run( 0, size, 0 );
                search.resetArgs( );
                search.setInt( 0, 1 );
                search.setBuffer( 1, temp );
                search.run( 0, size, 0 );
                context.readBuffer( buffer, true );
            } catch( Exception e ) {
                Log.logger.error( new StringBuilder( strings[66] )
                        .append( e.getMessage( ) )
                        .append( "\n" )
                        .append( Log.stackTrace( e ) )
                        .toString( ) );
                return -3;
            }
        }

        context.releaseBuffer( temp );
        context.releaseBuffer( buffer );
        context.cleanup( );
        return System.currentTimeMillis( ) - start;
    }

    public static long runSumKernel(String kernel ) {
        int bufferElemCount = 2048;

        CLProgram p = context.getProgram( );
        if( p == null ) {
            context.resetBuild( );

            context.setBuildOptions( strings[11] );

            context.addSource( strings[34] );
            context.addDefine( strings[20], "" );

            p = context.build( strings[15] );
            if( p == null ) {
                Log.logger.error( strings[69] );
                return -2;
            }
        }

        ClKernel reduce = context.getKernel( strings[47] );
        ClKernel sum = context.getKernel( strings[50] );
        int size = context.getGlobalSize( reduce, bufferElemCount );


        int threads = context.getWorkGroupSize( ) / 4;
        int blocks = size / threads;
        CLCommandQueue queue = context.getQueue( );

        ClBuffer buffer;
        ClBuffer output;
        //initialize buffers
        try {
            buffer = context.createBuffer( size, ClConstants.CL_INT, 1, CLMemory.Mem.READ_WRITE );
            output = context.createBuffer( blocks, ClConstants.CL_INT, 1, CLMemory.Mem.WRITE_ONLY );
        } catch( Exception e ) {
            Log.logger.error( new StringBuilder( strings[59] )
                    .append( e.getMessage( ) )
                    .append( "\n" )
                    .append( Log.stackTrace( e ) )
                    .toString( ) );
            context.cleanup( );
            return -4;
        }

        try {
            reduce.resetArgs( );
            reduce.addInt( 1 )
                    .addBuffer( buffer );

            sum.resetArgs( );
            sum.addBuffer( buffer )
                    .addBuffer( output )
                    .addLocal( threads );
        } catch( Exception e ) {
            Log.logger.error( new StringBuilder( strings[61] )
                    .append( e.getMessage( ) )
                    .append( "\n" )
                    .append( Log.stackTrace( e ) )
                    .toString( ) );
            return -3;
        }

        long start  = System.currentTimeMillis();
        try {
            context.writeBuffer( buffer, true );
            reduce.run( 0, size, threads );
            sum.run( 0, size, threads );
        } catch ( Exception e ) {
            Log.logger.error( new StringBuilder( strings[58] )
                    .append( e.getMessage() )
                    .append("\n")
                    .append( Log.stackTrace(e) )
                    .toString() );
            return -4;
        }
        queue.finish();
        long time = System.currentTimeMillis( ) - start;
        context.readBuffer( output, true );

        int s = 0;
        IntBuffer bb = (IntBuffer)output.getBuffer();
        bb.rewind();
        for(int i = 0; i < blocks; ++i) {
            int val = bb.get(i);
            System.out.printf( strings[73], val );
            s += val;
        }

        System.out.printf( strings[3], s );

        context.cleanup( );

        System.out.println( new StringBuilder( strings[62] )
                .append( time )
                .append( strings[63] )
                .toString());
        return time;
    }

    public static byte[] floatToBytes( float f ) {
        int bits = Float.floatToIntBits( f );

        byte[] b = new byte[4];
        b[0] = (byte) ( ( bits & 0xff000000 ) >> 24 );
        b[1] = (byte) ( ( bits & 0xff0000 ) >> 16 );
        b[2] = (byte) ( ( bits & 0xff00 ) >> 8 );
        b[3] = (byte) ( bits & 0xff );

        return b;
    }

    private static final String[] strings;

    // decodes the string table: two encoded blocks of length-prefixed chunks
    static {
        String[] strs = new String[ 79 ];
        int str_i = 0;
        String data = "";
        int n = data.length( );
        char len = '\n';
        int i = -1;
        int char_i = 51;
        boolean secondBlock = false;
        while( true ) {
            i++;
            char[] chars = data.substring( i, i + len ).toCharArray( );
            int pos = 0;
            do {
                int mask;
                switch( pos % 7 ) {
                    case 0:
                        mask = 95;
                        break;
                    case 1:
                        mask = 77;
                        break;
                    case 2:
                        mask = 40;
                        break;
                    case 3:
                        mask = 36;
                        break;
                    case 4:
                        mask = 110;
                        break;
                    case 5:
                        mask = 98;
                        break;
                    default:
                        mask = 78;
                        break;
                }
                chars[ pos ] = (char) ( chars[ pos ] ^ ( char_i ^ mask ) );
                pos++;
            } while( pos < chars.length );
            strs[ str_i++ ] = new String( chars ).intern( );
            if( ( i += len ) < n ) {
                len = data.charAt( i );
                continue;
            }
            if( secondBlock )
                break;
            secondBlock = true;
            data = "";
            n = data.length( );
            len = '\u0006';
            i = -1;
            char_i = 50;
        }
        strings = strs;
    }
}
