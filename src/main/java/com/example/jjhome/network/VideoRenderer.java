/*
 * Draws 4:2:0 YUV frames on a GLSurfaceView. Frames from any thread go through setPendingFrame
 * into a single pending slot, and on the GL thread onDrawFrame moves them into renderFrame. The
 * renderer uploads the three planes as luminance textures and converts them to RGB in the fragment
 * shader. The viewport comes from displayMode, scale and the pan offsets, which pan and zoom
 * change. saveFrame writes the current frame as a JPEG. onSurfaceCreated builds the program and
 * onSurfaceChanged creates the textures and vertex buffers, both before any draw.
 */
package com.example.jjhome.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class VideoRenderer implements GLSurfaceView.Renderer{
	private int program = 0;
	private FloatBuffer vertexBuffer;
	private FloatBuffer texCoordBuffer;
	private int textureIdY;
	private int textureIdU;
	private int textureIdV;
	
	/**
	 * A pending width above 0 marks a frame that is waiting and not yet taken. Both pending fields
	 * are only touched under this object's lock.
	 */
	private int pendingWidth      = 0;
	private int pendingHeight     = 0;
	/**
	 * Size of the frame in renderFrame. It stays 0 until the first frame arrives, and drawing and
	 * panning wait for that.
	 */
	private int frameWidth        = 0;
	private int frameHeight       = 0;
	
	/**
	 * Each renderer owns these buffers, including its single pending-frame slot.
	 */
	private byte yuvBuffer[];
	private byte renderFrame[];
	/**
	 * One staging buffer, refilled for each plane upload.
	 */
	private ByteBuffer directBuffer;
	
	/**
	 * Counts the frames drawn in the current one-second window and is reset when the window rolls
	 * over.
	 */
	private int fpsCounter        = 0;
	private long lastFpsTime      = 0;
	
	/**
	 * Last surface size from onSurfaceChanged, used by computeViewport, pan and zoom.
	 */
	private int surfaceWidth      = 0;
	private int surfaceHeight     = 0;
	
	/** The drawer's device (OpenGLDrawer.setUuid). */
	String deviceId;
	
	/**
	 * Pan offset in pixels. offsetX is added to both horizontal viewport edges and offsetY is
	 * subtracted from both vertical ones.
	 */
	private int offsetX = 0;
	private int offsetY = 0;
	
	/**
	 * Kept between 1 and maxScale by zoom.
	 */
	private float scale = 1.0f;
	private float maxScale = 5.0f;
	
	/**
	 * 0 fills the surface and may crop, and 1 shows the whole picture. For any other value the
	 * viewport stays at the full surface.
	 */
	private int displayMode = 0;
	
    /**
     * Four corners of the full clip-space square in triangle-strip order.
     */
    final float vertexCoords[] =
    {
      -1.0f , -1.0f,
      1.0f  , -1.0f,
      -1.0f , 1.0f,
      1.0f  , 1.0f,
    };
    
    /**
     * The t coordinate is 1 at the bottom vertices, so the first row of the frame is drawn at the
     * top.
     */
    final float textureCoords[] =
    {
      0.0f, 1.0f,
      1.0f, 1.0f,    
      0.0f, 0.0f,
      1.0f, 0.0f,
    };
    
    public VideoRenderer(int displayMode, Context dace)
    {
  	// The buffers are allocated once per instance. The size covers one 2560x1440 4:2:0
  	// frame: 2560*1440*3/2 = 5,529,600 bytes. setPendingFrame rejects any larger frame.
  	if(null == directBuffer)
      {
              directBuffer = ByteBuffer.allocateDirect(2560*1440*3/2);
      }
  	if(null == yuvBuffer)
      {
  		yuvBuffer = new byte[2560*1440*3/2];
      }
  	if(null == renderFrame)
      {
  		renderFrame = new byte[2560*1440*3/2];
      } 	
      this.displayMode = displayMode;
    }
    
    /**
     * 渲染数据
     * 
     */
	private void uploadTextures(byte[] yuvData,int iWidth,int iHeight)
	{		
		// 创建y纹理
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The Y plane is a full iWidth x iHeight texture taken from offset 0. Each
        // fillDirectBuffer call copies from the plane offset to the end of the array, and
        // glTexImage2D reads only the plane size from position 0.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIdY);                 
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 
        		0, GLES20.GL_LUMINANCE, iWidth, iHeight, 0, 
        		GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE,
        		fillDirectBuffer(yuvData,0,yuvData.length));
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);            
        
        // 创建u纹理
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIdU);
        // The U plane starts right after Y at w*h and is w/2 x h/2. For 1920x1080 that is offset
        // 2,073,600 and 518,400 bytes.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, 
        		iWidth / 2, iHeight / 2, 0, 
        		GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE,
        		fillDirectBuffer(yuvData,iWidth*iHeight,yuvData.length-iWidth*iHeight));
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);          
        
        // 创建v纹理
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIdV);
        // The V plane follows U at w*h*5/4, which is 2,592,000 for 1920x1080.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, 
        		iWidth / 2, iHeight / 2, 0, 
        		GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, 
        		fillDirectBuffer(yuvData,iWidth*iHeight*5/4,yuvData.length-iWidth*iHeight*5/4));
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);
        
        // 清除屏幕
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                
        // 绑定纹理
        GLES20.glUseProgram ( program );                  
        // The samplers are set to units 0, 1 and 2 to match the texture units bound above.
        int iTexY = GLES20.glGetUniformLocation(program, "SamplerY");
        int iTexU = GLES20.glGetUniformLocation(program, "SamplerU");
        int iTexV = GLES20.glGetUniformLocation(program, "SamplerV"); 
        // Attribute indexes 0 and 1 are the locations that createProgram binds to position and
        // TexCoordIn.
        GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);   
        GLES20.glEnableVertexAttribArray(0);         
        GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);  
        GLES20.glEnableVertexAttribArray(1);                       
        GLES20.glUniform1i(iTexY, 0);
        GLES20.glUniform1i(iTexU, 1);
        GLES20.glUniform1i(iTexV, 2);      
        
        // 绘制显示
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}
	
    /**
     * 把数据的一段拷贝到共享的直接缓冲区
     */
	private ByteBuffer fillDirectBuffer(byte[] yuv,int iOffset,int iLength)
	{		
		// clear resets position and limit so the copy can fill from the start. glTexImage2D
		// consumes the data before returning, so the same buffer can be refilled for the next
		// plane.
		directBuffer.clear();
		directBuffer.order();
		directBuffer.put(yuv,iOffset,iLength);
		// Rewinds so GL reads from the start of the copied bytes.
		directBuffer.position(0);
		
		return directBuffer;
	}
	

	/**
	 * 保存待渲染的一帧数据,上一帧还未取走时丢弃
	 */
	public int setPendingFrame(byte[]yuv,int w,int h)
	{
        synchronized(this) 
        {
            // The size is computed as a long so a huge w*h cannot overflow. Example: 1920x1080
            // needs 3,110,400 bytes and is accepted, 2560x1440 fills the 5,529,600-byte slot
            // exactly, and 3840x2160 needs 12,441,600 and returns -1.
            long frameSize = (long) w * h * 3 / 2;
            if (yuv == null || w <= 0 || h <= 0
                    || frameSize > yuvBuffer.length || frameSize > yuv.length)
            {
                return -1;
            }

            // When the slot still holds a frame not yet drawn, the new frame is dropped but 0 is
            // still returned.
            if( pendingWidth <= 0 )
            {
                System.arraycopy(yuv,0,yuvBuffer,0,w*h*3/2);
                pendingWidth = w;
                pendingHeight = h;
            }
            
            return 0;
        } 
	}

    @Override
    public void onDrawFrame(GL10 gl)
    {
        // The pending frame is taken first so this draw uses the newest accepted frame.
        swapPendingFrame();
    	
        // Nothing is drawn until a frame with a non-zero size has been taken.
        if(renderFrame == null || frameWidth == 0 || frameHeight == 0)
        {
        	return;
        }
        
        long ulTime = System.currentTimeMillis();
    	if(ulTime - lastFpsTime> 1000)
        {
        	fpsCounter = 0;
        	lastFpsTime = ulTime; 
        }
    	else
        {
    		fpsCounter++;
        }
    	
    	// The viewport must be set before drawing, because the quad fills whatever viewport is
    	// current.
    	updateViewport(gl);
    	
    	uploadTextures(renderFrame,frameWidth,frameHeight);
    }

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		// A new surface size starts with the pan reset, while the zoom scale is kept.
		offsetX = 0;
		offsetY = 0;
		
		// Frees the textures of the previous surface. Names that are still 0 are ignored by GL.
		GLES20.glDeleteTextures(3, new int[]{textureIdY, textureIdU, textureIdV}, 0);
		int[] textures = new int[1]; 	
		GLES20.glGenTextures(1, textures, 0);
		textureIdY = textures[0];
            
    	GLES20.glGenTextures(1, textures, 0);
	    textureIdU = textures[0];
            
    	GLES20.glGenTextures(1, textures, 0);
	    textureIdV = textures[0];
            
	    vertexBuffer = createFloatBuffer(vertexCoords);
	    texCoordBuffer = createFloatBuffer(textureCoords);
	    
	    // The viewport stays empty until onDrawFrame sets it from the frame size.
	    gl.glViewport(0, 0, 0, 0);
	    surfaceWidth = width;
	    surfaceHeight = height; 
	}
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{   
		// Passes the quad position through unchanged and hands the texture coordinate to the
		// fragment shader.
		String vertexShaderStr = 
				"attribute vec4 position;" + 
			    "attribute vec2 TexCoordIn;" +
			    "varying vec2 TexCoordOut;" + 
			    "void main(void) {" +
			    "gl_Position = position;" + 
			    "TexCoordOut = TexCoordIn;" + 
			    "}";
		
	    // U and V are centred by subtracting 0.5. GLSL mat3 takes columns, so R = Y + 1.13983V, G
	    // = Y - 0.39465U - 0.58060V and B = Y + 2.03211U.
	    String fragmentShaderStr = 
		    	"varying lowp vec2 TexCoordOut;" + 
	    		"uniform sampler2D SamplerY;" + 
	    		"uniform sampler2D SamplerU;" + 
		        "uniform sampler2D SamplerV;" + 
	    		"void main(void) {" + 
		        "mediump vec3 yuv;" +
		        "lowp vec3 rgb;" +
		        "yuv.x = texture2D(SamplerY, TexCoordOut).r;" + 
		        "yuv.y = texture2D(SamplerU, TexCoordOut).r - 0.5;" + 
		        "yuv.z = texture2D(SamplerV, TexCoordOut).r - 0.5;" +
	    		"rgb = mat3( 1,        1,         1," +
	    		"            0,       -0.39465,   2.03211," +
	    		"            1.13983, -0.58060,   0) * yuv;" + 
	    		"gl_FragColor = vec4(rgb, 1);" + 
	    		"}";
	      
	    // program is 0 when compiling or linking fails.
	    program = createProgram(vertexShaderStr,fragmentShaderStr);
	    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
	    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

	}
	
	private FloatBuffer createFloatBuffer(float[] coords)
	{
	    ByteBuffer bb = ByteBuffer.allocateDirect(coords.length * 4);
	    // GL reads vertex data in native byte order from a direct buffer, at 4 bytes per float.
	    bb.order(ByteOrder.nativeOrder());
	    FloatBuffer fb = bb.asFloatBuffer();
	    fb.put(coords);
	    fb.position(0);
	    return fb;
	}
	
	private int compileShader(int shaderType, String source) 
	{
	    int shader = GLES20.glCreateShader(shaderType);
	    if(0 == shader)
	    {  
	        return 0;
	    }
	    
	    GLES20.glShaderSource(shader, source);
	    GLES20.glCompileShader(shader);

	    int[] compiled = new int[1];
	    GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
	    // A shader that fails to compile is deleted and reported as 0.
	    if(0 == compiled[0]) 
	    {
	        GLES20.glDeleteShader(shader);
	        return 0;
	    }
	   
	    return shader;
	}
	
    private int createProgram(String vertex, String fragment)
    {
        int 	vertexShader 	= compileShader(GLES20.GL_VERTEX_SHADER, vertex);
        int 	fragmentShader 	= compileShader(GLES20.GL_FRAGMENT_SHADER, fragment);
        
        int program = GLES20.glCreateProgram();                  
        if (program == 0)
        {      
        	return 0;        
        }
        
        GLES20.glAttachShader(program, vertexShader);           
        GLES20.glAttachShader(program, fragmentShader);           
        // Locations are bound before linking, since they only take effect at link time. This fixes
        // the 0 and 1 used in uploadTextures.
        GLES20.glBindAttribLocation(program, 0, "position");    
        GLES20.glBindAttribLocation(program, 1, "TexCoordIn");  
        GLES20.glLinkProgram(program);

        int[] linkStatus = new int[1];             
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0); 
        if (linkStatus[0] != GLES20.GL_TRUE) 
        {
        	GLES20.glDeleteProgram(program);
        	return 0;
        }
        
        return program;
    }
    
	/**
	 * 上下左右移动
	 * 
	 * @param x		移动的x值
	 * @param y		移动的y值
	 * @return		操作的结果,0代表成功,其它值代表错误
	 */
	public int pan(int x,int y)
	{
		// Before any frame has a size, the move is stored as is, with no clamping.
		if(frameWidth <= 0 || frameHeight <= 0)
		{
			offsetX += x;
			offsetY += y;
			
			return 0;
		}
		
		// Computes the viewport that the move would produce, then trims x and y so the picture
		// edges do not pull inside the surface. Example: a 1600x900 surface, a 1920x1080 frame,
		// mode 1, scale 2 and no offset give left = -800. A pan of x = 1000 would give left = 200,
		// so x becomes 800 and the left edge lands at 0.
		Rect rect = new Rect(0,0,surfaceWidth,surfaceHeight);
		computeViewport(rect,frameWidth,frameHeight,scale,offsetX + x,offsetY + y);
		if(rect.left > 0)
		{
			x -= rect.left;
		}
		
		if(rect.right < surfaceWidth)
		{
			x += surfaceWidth - rect.right;
		}
		
		// Vertical edges move opposite to offsetY, so a gap at the bottom is closed by lowering y
		// and a gap at the top by raising it.
		if(rect.bottom < surfaceHeight)
		{
			y -= surfaceHeight - rect.bottom;
		}
		
		if(rect.top > 0)
		{
			y += rect.top;
		}
		
		offsetX += x;
		offsetY += y;
		
		return 0;
	}
	
	/**
	 * 放大缩小
	 * 
	 * @param change	放大缩小的比例
	 * @param position	操作坐标点
	 * @return			操作的结果,0代表成功,其它值代表错误
	 */
	public int zoom(float change,PointF position)
	{
		float scaleOld = scale;
		
		scale = scale * change;
		if(scale > maxScale)
		{
			scale = maxScale;
		}
		
		// Zooming out below 1 snaps back to the unzoomed, centred view.
		if(scale < 1.0f)
		{
			scale = 1.0f;
			offsetX = 0;
			offsetY = 0;
			
			return 0;
		}
		
		float centerX = surfaceWidth / 2;
		float centerY = surfaceHeight / 2;
		PointF pointImage = new PointF();
		// The touch point is measured from the picture's current centre, and the offset is then
		// shifted so that point stays under the finger. Example: surface width 1000, offsetX 0,
		// touch x 700 and scale 1 to 2 give pointImage.x = 200 and newPos.x = 400, so offsetX =
		// -200. That moves the centre to 300, and 300 + 400 = 700.
		pointImage.x = position.x - offsetX - centerX;
		pointImage.y = position.y - offsetY - centerY;
		PointF newPos = new PointF();
		newPos.x = pointImage.x * scale / scaleOld;
		newPos.y = pointImage.y * scale / scaleOld;
		offsetX = (int)(pointImage.x - newPos.x + offsetX);
		offsetY = (int)(pointImage.y - newPos.y + offsetY);
		
		return 0;
	}
	
    /**
     * 取出待渲染的帧作为当前渲染帧
     */
    private void swapPendingFrame()
	{
	    // The same lock as setPendingFrame, so a frame is never copied while it is half written.
	    synchronized(this) 
	    {
            if(pendingWidth > 0)
            {
                System.arraycopy(yuvBuffer,0,renderFrame,0,pendingWidth*pendingHeight*3/2);
                frameWidth = pendingWidth;
                frameHeight = pendingHeight;
                // Clearing the pending size reopens the slot for the next setPendingFrame.
                pendingWidth = 0;
                pendingHeight = 0;
            }
        }
	}
	
	public void saveFrame(String strFolder,String strName,String suffix)
	{
		if(!StorageUtils.isSdCardWritable())
		{
			return;
		}
		
		byte[] yuv;
		int iWidth;
		int iHeight;
		// The frame and its size are copied together under the lock, so the JPEG matches the
		// dimensions used to convert it.
		synchronized(this)
		{
			yuv = renderFrame == null ? null : renderFrame.clone();
			iWidth = frameWidth;
			iHeight = frameHeight;
		}
		// Returns without saving or posting when no frame has been drawn yet.
		if(yuv == null || iWidth == 0 || iHeight == 0)
		{
			return;
		}
			
        Bitmap bitmap = YuvBitmapConverter.yuvToBitmap(yuv, iWidth, iHeight);
        String strFolderImage = Environment.getExternalStorageDirectory().getAbsolutePath()+strFolder;
		File fFolder = new File(strFolderImage);
		// strFolder and strName are concatenated with no separator added, so the callers must
		// supply any separators.
		String fileImage = strFolderImage + strName + suffix;
		File file = new File(fileImage);
		try 
        {
		    if(!fFolder.exists())
		    {
		        fFolder.mkdirs();
		    }

		    if(!file.exists())
		    {
		    	file.createNewFile();
		    }

		    FileOutputStream out = new FileOutputStream(file);
		    try
		    {
		        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		        out.flush();
		    }
		    finally
		    {
		        out.close();
		    }
		    
		    // A non-empty suffix posts the snapshot event with the path. A null or empty suffix
		    // posts the last-frame event with the path and deviceId. If anything throws, no event
		    // is posted.
		    if(!TextUtils.isEmpty(suffix))
			{
		    	RecordEvent recordStatusEvent = new RecordEvent("com.auvilink.short.success");
				Bundle bundle = new Bundle();
				bundle.putString("image_path", fileImage);
				recordStatusEvent.setBundle(bundle);
				EventBus.getDefault().post(recordStatusEvent);
			} 
		    else 
		    {
		    	RecordEvent recordStatusEvent = new RecordEvent("com.auvilink.save.last.frame.success");
				Bundle bundle = new Bundle();
				bundle.putString("image_path", fileImage);
				bundle.putString("device_id", deviceId);
				recordStatusEvent.setBundle(bundle);
				EventBus.getDefault().post(recordStatusEvent);
			}
		    
		} 
        catch (Exception e) 
        {
		    e.printStackTrace();
		}
	}
	
	public void showToast(String text)
	{
		// Null or empty text is ignored, and any other text goes to CameraManager.findCamera.
		if(TextUtils.isEmpty(text))
		{
			return;
		}
		CameraManager.findCamera(text);
	}
	
	/**
	 * 按当前缩放和偏移设置视口
	 */
    private void updateViewport(GL10 gl)
    {
		// Starts from the full surface and applies the current scale and offsets.
		Rect rect = new Rect(0,0,surfaceWidth,surfaceHeight);
		computeViewport(rect,frameWidth,frameHeight,scale,offsetX,offsetY);
		gl.glViewport(rect.left, rect.top, rect.width(), rect.height());
    }
    
    /**
     * 根据显示模式、缩放比例和偏移量计算视口区域
     */
	private Rect computeViewport(Rect rect,int width,int height,float scale,int offsetX,int offsetY)
    {
		// width and height are divisors here, so callers pass only a frame whose size is already
		// non-zero, as onDrawFrame and pan check.
		switch(displayMode)
		{
		case 0:
			{
				// 铺满显示区域
				int rectWidth = rect.right - rect.left;
				int rectHeight = rect.bottom - rect.top;
				int centerX = rectWidth / 2;
				int centerY = rectHeight / 2;
				// If the image is width-fitted and ends up shorter than the surface, it is
				// height-fitted instead. Example: a 1080x1920 surface with a 1920x1080 frame gives
				// halfHeight = 303, less than 960. halfWidth then becomes 1706, so at scale 1 the
				// layout is left -1166, right 2246.
				int halfWidth;
				int halfHeight = centerX * height / width;
				int fillWidth = rectHeight * width / height;
				if(halfHeight < centerY)
				{
					halfWidth = centerY * width / height;
					halfHeight = centerY;
				}
				else
				{
					halfWidth = centerX;
				}
				
				// Scaling grows the half-extents about the surface centre before the offsets shift
				// them.
				int scaledHalfWidth = (int) (halfWidth * scale);
				rect.left = centerX - scaledHalfWidth + offsetX;
				rect.right = centerX + scaledHalfWidth + offsetX;
				
				int scaledHalfHeight = (int) (halfHeight * scale);
				rect.top = centerY - scaledHalfHeight - offsetY;
				rect.bottom = centerY + scaledHalfHeight - offsetY;
			}
			
			break;
		case 1:
			{
				// 按比例完整显示
				int rectWidth = rect.right - rect.left;
				int rectHeight = rect.bottom - rect.top;
				int centerX = rectWidth / 2;
				int centerY = rectHeight / 2;
				// Fits the whole picture. Example: a 1080x1920 surface with a 1920x1080 frame
				// gives fitWidth = 3413, which is not below 1080. So halfHeight = 303 and
				// halfWidth = 540, and at scale 1 the picture spans 0 to 1080 across and 657 to
				// 1263 down.
				int fitWidth = rectHeight * width / height;
				int halfWidth;
				int halfHeight;
				if(fitWidth < rectWidth)
				{
					halfWidth = fitWidth / 2;
					halfHeight = centerY;
				}
				else
				{
					halfHeight = rectWidth * height / width / 2;
					halfWidth = centerX;
				}
				
				// Scale and offsets apply here the same way as in mode 0.
				halfWidth = (int)(halfWidth * scale);
				rect.left = centerX - halfWidth + offsetX;
				rect.right = centerX + halfWidth + offsetX;
				
				halfHeight = (int)(halfHeight * scale);
				rect.top = centerY - halfHeight - offsetY;
				rect.bottom = centerY + halfHeight - offsetY;
			}
			
			break;
		}
    	
    	return rect;
    }
}
