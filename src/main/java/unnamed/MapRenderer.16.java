package unnamed;

final class MapRenderer
{
   private static final byte STATE_A_IDLE = 0;
   private static final byte STATE_A_FADE_IN = 1;
   
   private static final byte STATE_B_IDLE = 0;
   private static final byte STATE_B_GETING = 1;
   private static final byte STATE_B_GOT = 2;
   private static final byte STATE_B_LOST = 3;
   
   private static final byte STATE_C_IDLE = 0;
   private static final byte STATE_C_GOING = 1;
   private static final byte STATE_C_WORKING = 2;
   private static final byte STATE_C_DONE = 3;
   
   static int mode2;
   static int bubbleMinX;
   static int bubbleMaxX;
   static int boxTop;
   static int boxBottom;
   static int sceneValue;
   static int tick;
   static int phase;
   static boolean messagesSuppressed;
   
   private static int defaultX;
   private static int defaultY;
   private static boolean paused;
   
   static int originX;
   static int originY;
   static int viewBottom;
   static int viewTop;
   
   static int borderX;
   static int borderY;
   private static int bandX;
   private static int bandY;
   static boolean filling;
   private static int bandPhase;
   
   private static int gateOpen;
   private static int gateFrame;
   
   static int hasCursor;
   private static int bandFrame;
   
   private static int stateC;
   private static int stateCTick;
   
   private static void resetStates()
   {
      gateOpen = STATE_A_IDLE;
      gateFrame = tick;
      hasCursor = STATE_B_IDLE;
      bandFrame = tick;
      stateC = STATE_C_IDLE;
      stateCTick = tick;
   }
   
   private static void updateGauge()
   {
      advanceStateA();
      advanceStateB();
      advanceStateC();
      
      filling = false;
      
      switch( phase )
      {
        case 15:
        case 16:
        case 17:
            break;
            
        case 18:
            if( borderY < borderX )
                filling = true;
            break;
            
        case 19:
        case 20:
            borderY -= bandY;
            if( borderY < ( borderX >> 1 ) )
                borderY = borderX >> 1;
            break;
            
        default:
            if( stateC == STATE_C_WORKING && borderY < borderX )
            {
                NodeRenderer.setOrigin( originX, viewTop );
                renderStateHud( false );
                NodeRenderer.drawNodeAt( 8136, 8391, 0 );

                int rootX = Device.boundsLeft;
                int rootY = Device.boundsRight;
                int rootW = Device.boundsTop;
                int rootH = Device.boundsBottom;
                NodeRenderer.clearCommands();

                if( Player.hitTest( rootX, rootY, rootW, rootH ) )
                {
                    filling = true;
                    break;
                }
                
                borderY -= bandY;
                if( borderY <= 0 )
                {
                    Player.release();
                    borderY = borderX >> 1;
                }
            }
            break;
      }
      
      if( filling )
      {
         borderY += bandX;
         if( borderY > borderX )
            borderY = borderX;
         bandPhase++;
      }
   }
   
   private static void advanceStateA()
   {
      while( true ) {
         switch( gateOpen )
         {
            case STATE_A_FADE_IN:
               if( tick - gateFrame != 0x55 )
                   return;
               gateOpen = STATE_A_IDLE;
               gateFrame = tick;
               continue;
               
            default:
               return;
         }
      }
   }
   
   private static void advanceStateB()
   {
      while( true ) {
         switch( hasCursor ) {
            case STATE_B_GETING:
                if( tick - bandFrame != 21 )
                    return;
                stateC = STATE_C_GOING;
                stateCTick = tick;
                hasCursor = STATE_B_GOT;
                bandFrame = tick;
                continue;
                
            case STATE_B_GOT:
                if( tick - bandFrame != 80 )
                    return;
                // repeats while the second sequence is still running
                if( stateC == STATE_C_IDLE )
                    hasCursor = STATE_B_LOST;
                else
                    hasCursor = STATE_B_GOT;
                bandFrame = tick;
                continue;
                
            case STATE_B_LOST:
                if( tick - bandFrame != 21 )
                    return;
                paused = true;
                hasCursor = STATE_B_IDLE;
                bandFrame = tick;
                continue;
                
            default:
                return;
         }
      }
   }
   
   private static void advanceStateC()
   {
      while( true )
      {
         switch( stateC )
         {
           case STATE_C_GOING:
               if( tick - stateCTick != 0x44 )
                   return;
               stateC = STATE_C_WORKING;
               stateCTick = tick;
               continue;

           case STATE_C_WORKING:
           {
               if( tick - stateCTick != 12 )
                   return;
               
               final boolean active;
               switch( phase )
               {
                  case 15:
                  case 16:
                  case 17:
                  case 18:
                  case 19:
                  case 20:
                      active = true;
                      break;
                      
                  default:
                      active = false;
                      break;
               }
               
               if( !active && borderY >= borderX )
                   stateC = STATE_C_DONE;
               else
                   stateC = STATE_C_WORKING;
               stateCTick = tick;
               continue;
           }
               
           case STATE_C_DONE:
               if( tick - stateCTick != 0x37 )
                   return;
               stateC = STATE_C_IDLE;
               stateCTick = tick;
               continue;
               
           default:
               return;
         }
      }
   }
   
   private static int anchorX2;
   
   private static void drawText()
   {
      if( gateOpen == STATE_A_IDLE )
          return;
      
      int f = tick - gateFrame;
      
      NodeRenderer.pushState();
      NodeRenderer.translate( anchorX2, originY );
      NodeRenderer.drawChildren( 7999, f );
      NodeRenderer.popState();
   }
   
   private static void renderStateHud( boolean gotHost )
   {
      switch( hasCursor )
      {
         case STATE_B_GETING:
            NodeRenderer.addValueMapping( 8139, 1 * 100 + ( tick - bandFrame ) );
            break;
            
         case STATE_B_GOT:
            NodeRenderer.addValueMapping( 8139, 3 * 100 + ( tick - bandFrame ) );
            break;
            
         case STATE_B_LOST:
            NodeRenderer.addValueMapping( 8139, 7 * 100 + ( tick - bandFrame ) );
            break;
            
         default:
            break;
      }
      
      int mappedStateC;
      switch( stateC )
      {
         case STATE_C_IDLE:
            mappedStateC = 0;
            break;
            
         case STATE_C_GOING:
            mappedStateC = 2 * 100 + ( tick - stateCTick );
            break;
            
         case STATE_C_WORKING:
            mappedStateC = 4 * 100 + ( tick - stateCTick );
            break;
            
         case STATE_C_DONE:
            mappedStateC = 6 * 100 + ( tick - stateCTick );
            break;
            
         default:
            mappedStateC = 0;
            break;
      }
      
      NodeRenderer.addValueMapping( 8156, mappedStateC );
      
      if( gotHost )
      {
         NodeRenderer.addValueMapping( 8405, mappedStateC );
         
         int pp = bandPhase % 20;
         pp += 5 * 100;
         
         NodeRenderer.addValueMapping( 8171, pp );
         NodeRenderer.addValueMapping( 8199, pp );
         NodeRenderer.addValueMapping( 8227, pp );
         NodeRenderer.addValueMapping( 8255, pp );
         NodeRenderer.addValueMapping( 8283, pp );
         NodeRenderer.addValueMapping( 8311, pp );
         NodeRenderer.addValueMapping( 8339, pp );
      }
   }
   
   private static byte[] spriteKind = new byte[ 2 ];
   private static short[] spriteOffsetX = new short[ 2 ];
   private static short[] spriteOffsetY = new short[ 2 ];
   private static byte[] spriteStep = new byte[ 2 ];
   private static int spriteCount;
   
   private static byte[] blockKindA = new byte[ 6 ];
   private static byte[] blockKindB = new byte[ 6 ];
   private static short[] blockOffset = new short[ 6 ];
   private static boolean[] blockFlip = new boolean[ 6 ];
   private static byte[] blockAge = new byte[ 6 ];
   private static int blockCount;
   
   private static void resetStateA2()
   {
      spriteCount = 0;
      blockCount = 0;
   }
   
   private static byte[] choiceBufferA = new byte[ 4 ];
   private static byte[] choiceBufferB = new byte[ 2 ];
   
   private static void updateGauge2()
   {
      int used;
      int capacity;
      switch( mode2 )
      {
         case 0:
            used = Player.energy;
            capacity = 100;
            break;
            
         case 1:
         case 2:
            used = Opponent.getRemainingHealth();
            capacity = Opponent.getViewWidth();
            break;
            
         default:
            used = 0;
            capacity = 0;
            break;
      }

      used = Math.max( used, 1 );
      
      {
         int targetSprites = 3 * ( capacity - used ) / capacity;
         if( targetSprites > spriteCount )
         {
            while( spriteCount < targetSprites )
            {
               int kind = Device.randomInt( 0, 1 );
               spriteKind[ spriteCount ] = (byte)kind;
               
               int step = Device.randomInt( 0, 3 );
               spriteStep[ spriteCount ] = (byte)step;

               NodeRenderer.setOrigin( 0, 0 );
               NodeRenderer.rotate( step );
               
               switch( kind ) {
                 case 0:
                    NodeRenderer.applyScaledTransform( -20, 23, -24, 22 );
                    break;
                    
                 case 1:
                    NodeRenderer.applyScaledTransform( -27, 27, -26, 32 );
                    break;
                    
                 default:
                    break;
               }
               
               int rootX = Device.boundsLeft;
               int rootY = Device.boundsRight;
               int rootW = Device.boundsTop;
               int rootH = Device.boundsBottom;
               
               int minX = 0 - rootX;
               int maxX = Device.screenWidth - rootY;
               
               if( minX <= maxX )
                   spriteOffsetX[ spriteCount ] = (short)Device.randomInt( minX, maxX );
               else
                   spriteOffsetX[ spriteCount ] = (short)( Device.screenWidth >> 1 );
               
               int minY = 0 - rootW;
               int maxY = Device.screenHeight - rootH;
               
               if( minY <= maxY )
                   spriteOffsetY[ spriteCount ] = (short)Device.randomInt( minY, maxY );
               else
                   spriteOffsetY[ spriteCount ] = (short)( Device.screenHeight >> 1 );
               
               spriteCount++;
            }
         }
         else if( targetSprites < spriteCount )
             spriteCount = targetSprites;
      }
      
      {
         int targetBlocks = 7 * ( capacity - used ) / capacity;
         
         if( targetBlocks > blockCount )
         {
            while( blockCount < targetBlocks )
            {
               for( int k = 0; k < blockCount; k++ )
               {
                  switch( blockKindA[ k ] ) {
                    case 1:
                        if( blockAge[ k ] < 2 )
                            blockAge[ k ]++;
                        break;
                        
                    default:
                        break;
                  }
               }
               
               int kindZero = 0;
               int kindOne = 0;
               int kindTwo = 0;
               int kindThree = 0;
               for( int k = 0; k < blockCount; k++ ) {
                  switch( blockKindB[ k ] ) {
                  case 0: kindZero++; break;
                  case 1: kindOne++; break;
                  case 2: kindTwo++; break;
                  case 3: kindThree++; break;
                  default: break;
                  }
               }
               
               // pick one of the least used sides
               int minAmt = Math.min( Math.min( kindZero, kindOne ), Math.min( kindTwo, kindThree ) );
               int varK = 0;
               
               if( kindZero == minAmt )
                   choiceBufferA[ varK++ ] = 0;
               if( kindOne == minAmt )
                   choiceBufferA[ varK++ ] = 1;
               if( kindTwo == minAmt )
                   choiceBufferA[ varK++ ] = 2;
               if( kindThree == minAmt )
                   choiceBufferA[ varK++ ] = 3;
               
               byte kind = choiceBufferA[ Device.randomInt( 0, varK - 1 ) ];
               
               blockKindB[ blockCount ] = kind;
               
               boolean ok0 = false;
               boolean ok1 = false;
               
               for( int k = 0; k < blockCount; k++ ) {
                  if( blockKindB[ k ] == kind ) {
                     switch( blockKindA[ k ] ) {
                        case 0: ok0 = true; break;
                        case 1: ok1 = true; break;
                        default: break;
                     }
                  }
               }
               
               int ch = 0;
               if( !ok0 )
                   choiceBufferB[ ch++ ] = 0;
               if( !ok1 )
                   choiceBufferB[ ch++ ] = 1;
               
               // both types already on this side: reuse one, mirrored
               boolean flip;
               int kindA;
               if( ch != 0 ) {
                  kindA = choiceBufferB[ Device.randomInt( 0, ch - 1 ) ];
                  flip = false;
               } else {
                  kindA = Device.randomInt( 0, 1 );
                  flip = true;
               }
               
               blockKindA[ blockCount ] = (byte)kindA;
               blockFlip[ blockCount ] = flip;
               
               NodeRenderer.setOrigin( 0, 0 );
               switch( kind ) {
                 case 0: NodeRenderer.rotate( 3 ); break;
                 case 1: NodeRenderer.rotate( 1 ); break;
                 case 3: NodeRenderer.rotate( 2 ); break;
                 default: break;
               }
               
               if( flip )
                   NodeRenderer.resetTransform();
               
               switch( kindA ) {
                 case 0:
                    NodeRenderer.applyScaledTransform( -24, 15, 0, 49 );
                    break;
                    
                 case 1:
                    NodeRenderer.applyScaledTransform( -33, 34, 0, 92 );
                    break;
                    
                 default:
                    break;
               }
               
               int rootX = Device.boundsLeft;
               int rootY = Device.boundsRight;
               int rootW = Device.boundsTop;
               int rootH = Device.boundsBottom;
               
               switch( kind )
               {
                  case 0:
                  case 1:
                  {
                     int minY = 0 - rootW;
                     int maxY = Device.screenHeight - rootH;
                     if( minY <= maxY )
                         blockOffset[ blockCount ] = (short)Device.randomInt( minY, maxY );
                     else
                         blockOffset[ blockCount ] = (short)( Device.screenHeight >> 1 );
                     break;
                  }
                  
                  case 2:
                  case 3:
                  {
                     int minX = 0 - rootX;
                     int maxX = Device.screenWidth - rootY;
                     if( minX <= maxX )
                         blockOffset[ blockCount ] = (short)Device.randomInt( minX, maxX );
                     else
                         blockOffset[ blockCount ] = (short)( Device.screenWidth >> 1 );
                     break;
                  }
                  
                  default:
                     break;
               }
               
               blockAge[ blockCount ] = 1;
               blockCount++;
            }
         }
         else if( targetBlocks < blockCount )
             blockCount = targetBlocks;
      }
   }
   
   static void renderBlocks()
   {
      for( int i = 0; i < blockCount; i++ ) {
         switch( blockKindB[ i ] ) {
            case 0:
               NodeRenderer.setOrigin( 0, blockOffset[ i ] );
               NodeRenderer.rotate( 3 );
               break;

            case 1:
               NodeRenderer.setOrigin( Device.screenWidth, blockOffset[ i ] );
               NodeRenderer.rotate( 1 );
               break;

            case 2:
               NodeRenderer.setOrigin( blockOffset[ i ], 0 );
               break;

            case 3:
               NodeRenderer.setOrigin( blockOffset[ i ], Device.screenHeight );
               NodeRenderer.rotate( 2 );
               break;
               
            default:
               break;
         }
         
         if( blockFlip[ i ] )
             NodeRenderer.resetTransform();
         
         switch( blockKindA[ i ] ) {
            case 0:
               NodeRenderer.drawChildren( 19881, 0 );
               break;
               
            case 1:
            {
               int f = blockAge[ i ];
               if( f < 2 )
                  NodeRenderer.addBoolMapping( 19895, false );
               NodeRenderer.drawChildren( 19888, 0 );
               NodeRenderer.clearCommands();
               break;
            }
            
            default:
               break;
         }
      }
      
      for( int i = 0; i < spriteCount; i++ )
      {
         NodeRenderer.setOrigin( spriteOffsetX[ i ], spriteOffsetY[ i ] );
         NodeRenderer.rotate( spriteStep[ i ] );
         
         switch( spriteKind[ i ] ) {
            case 0:
               NodeRenderer.drawChildren( 19867, 0 );
               break;
            case 1:
               NodeRenderer.drawChildren( 19874, 0 );
               break;
            default:
               break;
         }
      }
   }
   
   private static boolean eventsEnabled;
   
   static int eventStartTick;
   
   private static void resetEventTimer()
   {
      eventStartTick = tick - 1000;
   }
   
   static boolean isEventActive()
   {
      return ( tick - eventStartTick ) < 31;
   }
   
   private static void renderModeHint()
   {
      if( mode2 != 0 )
          return;
      
      NodeRenderer.preloadNodes( 19912, 1 );
   }
   
   private static int fixedX2;
   private static int fixedY;
   
   private static void drawPanel()
   {
      int f = tick - eventStartTick;
      if( f >= 31 )
          return;

      NodeRenderer.pushState();
      NodeRenderer.restoreTopState();
      NodeRenderer.translate( fixedX2, fixedY );
      NodeRenderer.addBoolMapping( 19923, true );
      NodeRenderer.drawChildren( 19912, f + 392 );
      NodeRenderer.clearCommands();

      NodeRenderer.restoreTopState();

      int px;
      int py;

      if( Player.isNotLocked() )
      {
         px = Player.screenX;
         py = Player.screenY;
      }
      else
      {
         px = defaultX;
         py = defaultY;
      }

      NodeRenderer.translate( px, py );
      NodeRenderer.addBoolMapping( 20059, true );
      NodeRenderer.addBoolMapping( 20088, true );
      NodeRenderer.drawChildren( 19912, f + 392 );
      NodeRenderer.clearCommands();
      NodeRenderer.popState();
   }
   
   static int clipLeft;
   static int clipTop;
   static int clipRight;
   static int clipBottom;
   
   private static void drawBorder()
   {
      int f = tick - eventStartTick;
      if( f >= 31 )
          return;
      
      NodeRenderer.pushState();
      
      // top left
      NodeRenderer.restoreTopState();
      NodeRenderer.translate( clipLeft - -120, clipRight - -200 );
      NodeRenderer.addBoolMapping( 20531, true );
      NodeRenderer.drawChildren( 19912, 100 + f % 25 );
      NodeRenderer.clearCommands();
     
      // top right
      NodeRenderer.restoreTopState();
      NodeRenderer.translate( clipTop - 120, clipRight - -200 );
      NodeRenderer.addBoolMapping( 20566, true );
      NodeRenderer.drawChildren( 19912, 200 + f % 25 );
      NodeRenderer.clearCommands();
      
      // bottom left
      NodeRenderer.restoreTopState();
      NodeRenderer.translate( clipLeft - -120, clipBottom - 200 );
      NodeRenderer.addBoolMapping( 20607, true );
      NodeRenderer.drawChildren( 19912, 100 + f % 25 );
      NodeRenderer.clearCommands();
      
      // bottom right
      NodeRenderer.restoreTopState();
      NodeRenderer.translate( clipTop - 120, clipBottom - 200 );
      NodeRenderer.addBoolMapping( 20642, true );
      NodeRenderer.drawChildren( 19912, 100 + f % 25 );
      NodeRenderer.clearCommands();
      
      // text
      NodeRenderer.restoreTopState();
      NodeRenderer.translate( fixedX2, fixedY );
      NodeRenderer.addBoolMapping( 20677, true );
      NodeRenderer.drawChildren( 19912, f + 392 );
      NodeRenderer.clearCommands();
      
      NodeRenderer.popState();
   }
   
   private static byte[] bubbleKind = new byte[ 200 ];
   private static short[] bubbleOffsetX = new short[ 200 ];
   private static int[] bubbleTop = new int[ 200 ];
   private static int[] bubbleLife = new int[ 200 ];
   
   private static int bubbleCount;
   private static int bubbleMax;
   
   private static void resetBubbles()
   {
      bubbleCount = 0;
   }
   
   private static void updateBubbles()
   {
      // move bubbles up, dropping those that left the view
      int i = 0;
      for( int j = 0; j < bubbleCount; j++ )
      {
         int top = bubbleTop[ j ];
         int speed = bubbleLife[ j ];
         int y1Relative = top - speed;
         
         int y1Absolute = originY + Device.fromFixed( y1Relative );
         
         if( y1Absolute + 69 > viewBottom )
         {
            bubbleKind[ i ] = bubbleKind[ j ];
            bubbleOffsetX[ i ] = bubbleOffsetX[ j ];
            bubbleTop[ i ] = y1Relative;
            bubbleLife[ i ] = speed;
            i++;
         }
      }
      bubbleCount = i;
      
      while( bubbleCount < bubbleMax )
      {
         bubbleKind[ bubbleCount ] = (byte)Device.randomInt( 0, 1 );
         bubbleOffsetX[ bubbleCount ] = (short)Device.randomInt( bubbleMinX, bubbleMaxX );
         bubbleTop[ bubbleCount ] = Device.toFixed( boxBottom );
         bubbleLife[ bubbleCount ] = Device.randomInt( 67174, 165478 );
         bubbleCount++;
      }
   }
   
   private static void renderBubbles( int bubble )
   {
      if( bubbleCount == 0 )
          return;
      
      NodeRenderer.pushState();
      for( int i = 0; i < bubbleCount; i++ )
      {
         if( bubbleKind[ i ] != bubble )
             continue;
         
         int x1Absolute = originX + bubbleOffsetX[ i ];
         int y1Absolute = originY + Device.fromFixed( bubbleTop[ i ] );
         
         NodeRenderer.restoreTopState();
         NodeRenderer.translate( x1Absolute, y1Absolute );
         NodeRenderer.drawChildren( 192, tick );
      }
      
      NodeRenderer.popState();
   }
   
   private static int sparkOffset;
   private static int sparkState;
   
   private static void resetSpark()
   {
      sparkState = 0;
   }
   
   private static void updateSpark()
   {
      if( sparkState == 0 )
      {
         if( eventsEnabled && Device.chance( 10000 ) )
         {
            switch( Device.randomInt( 0, 1 ) ) {
               case 0:
                  sparkState = 1;
                  sparkOffset = Device.toFixed( boxBottom - -87 );
                  return;

               case 1:
                  sparkState = 2;
                  sparkOffset = Device.toFixed( boxBottom - -67 );
                  break;
                  
               default:
                  break;
            }
         }
         
         return;
      }
      
      sparkOffset -= 81920;
      
      int y1Absolute = originY + Device.fromFixed( sparkOffset );
      
      int y2Absolute;
      switch( sparkState ) {
        case 1:
           y2Absolute = y1Absolute + 87;
           break;
           
        case 2:
           y2Absolute = y1Absolute + 63;
           break;
           
        default:
           y2Absolute = 0;
           break;
      }
      
      if( y2Absolute <= viewBottom )
         sparkState = 0;
   }
   
   private static void drawGauge()
   {
      if( sparkState == 0 )
          return;
      
      int y1Absolute = originY + Device.fromFixed( sparkOffset );
      
      NodeRenderer.pushState();
      
      NodeRenderer.translate( originX, y1Absolute );
      
      switch( sparkState ) {
        case 1:
           NodeRenderer.drawChildren( 199, tick );
           break;
           
        case 2:
           NodeRenderer.drawChildren( 248, tick );
           break;
           
        default:
           break;
      }
      
      NodeRenderer.popState();
   }
   
   private static void preloadSparks()
   {
      NodeRenderer.preloadNodes( 199, 1 );
      NodeRenderer.preloadNodes( 248, 1 );
   }
   
   private static byte[] labelKind = new byte[ 10 ];
   private static int[] labelPos = new int[ 10 ];
   private static int labelCount;
   private static int labelCooldown = Integer.MIN_VALUE;
   private static int labelMode;
   private static int labelStart;
   private static int labelSpan;
   
   private static void resetLabels()
   {
      labelCount = 0;
      labelMode = 0;
   }
   
   private static void startLabel()
   {
      labelMode = 1;
      labelStart = Device.toFixed( boxBottom - -38 );
      labelSpan = Integer.MIN_VALUE;
   }
   
   private static void beginLabelSpan()
   {
      labelMode = 2;
   }
   
   private static void stopLabels()
   {
      labelCount = 0;
      labelMode = 0;
   }
   
   private static void updateLabels()
   {
      int i = 0;
      for( int j = 0; j < labelCount; j++ )
      {
         byte kind = labelKind[ j ];
         int y2Relative = labelPos[ j ];
         
         y2Relative -= 162202;
         
         int y1Absolute = originY + Device.fromFixed( y2Relative );
         
         int y2Absolute;
         switch( kind ) {
           case 0:
              y2Absolute = y1Absolute + 13;
              break;
            
           case 1:
              y2Absolute = y1Absolute + 38;
              break;
              
           default:
              y2Absolute = 0;
              break;
         }
         
         if( y2Absolute > viewBottom ) {
            labelKind[ i ] = kind;
            labelPos[ i ] = y2Relative;
            i++;
         }
      }
      labelCount = i;
      
      int y2Absolute = Integer.MIN_VALUE;
      switch( labelMode )
      {
         case 1:
         {
            labelSpan = ( boxBottom - boxTop + 32 - 1 ) / 32 + 1;
            
            labelStart -= 162202;
            
            for( ;; )
            {
               int y1Absolute = originY + Device.fromFixed( labelStart );
               int y3Absolute = y1Absolute + 32;
               
               if( viewBottom < y3Absolute )
                   break;
               
               labelStart += Device.toFixed( 32 );
            }
            
            break;
         }
         
         case 2:
         {
            labelStart -= 162202;
            
            int y1Absolute = originY + Device.fromFixed( labelStart );
            
            // end of the sequence of boxes
            y2Absolute = y1Absolute + ( labelSpan << 5 ) + 38;
            
            if( y2Absolute <= viewBottom )
                labelMode = 0;
            break;
         }
         
         default:
            break;
      }
      
      if( phase != 8 && phase != 10 )
          return;
      
      // find the bottom of the final box
      int ym = Integer.MIN_VALUE;
      {
         if( labelCount != 0 )
         {
            int y1Absolute = originY + Device.fromFixed( labelPos[ labelCount - 1 ] );
            
            switch( labelKind[ labelCount - 1 ] ) {
               case 0: ym = Math.max( ym, y1Absolute + 13 );
                  break;
                  
               case 1: ym = Math.max( ym, y1Absolute + 38 );
                  break;
                  
               default:
                  break;
            }
         }
         
         if( y2Absolute != Integer.MIN_VALUE )
             ym = Math.max( ym, y2Absolute );
      }
      
      if( ym != Integer.MIN_VALUE )
      {
         // keep a random gap after the final box
         int delta = viewTop - ym;
         
         if( labelCooldown == Integer.MIN_VALUE )
             labelCooldown = Device.randomInt( 20, 40 );
         
         if( delta < labelCooldown )
             return;
         
         labelCooldown = Integer.MIN_VALUE;
      }
      
      if( labelCount < 10 )
      {
         switch( Device.randomInt( 0, 1 ) ) {
           case 0:
              labelKind[ labelCount ] = 0;
              labelPos[ labelCount ] = Device.toFixed( boxBottom - -13 );
              break;
              
           case 1:
              labelKind[ labelCount ] = 1;
              labelPos[ labelCount ] = Device.toFixed( boxBottom - -38 );
              break;
              
           default:
              break;
         }
         
         labelCount++;
      }
   }
   
   private static void drawFooter() {
      NodeRenderer.pushState();
      
      for( int i = 0; i < labelCount; i++ ) {
         NodeRenderer.restoreTopState();
         
         int y1Absolute = originY + Device.fromFixed( labelPos[ i ] );
         
         NodeRenderer.translate( originX, y1Absolute );
         
         switch( labelKind[ i ] ) {
          case 0:
            NodeRenderer.drawChildren( 16437, tick );
            break;
           
          case 1:
            NodeRenderer.drawChildren( 16534, tick );
            break;
            
          default:
            break;
        }
      }
      
      if( labelMode != 0 ) {
         int y1Absolute = originY + Device.fromFixed( labelStart );
         
         if( clipRight < y1Absolute ) {
            NodeRenderer.restoreTopState();
            NodeRenderer.translate( originX, y1Absolute );
            NodeRenderer.addBoolMapping( 16632, true );
            NodeRenderer.drawChildren( 16631, tick );
            NodeRenderer.clearCommands();
         }
         
         for( int i = 0; i < labelSpan; i++ ) {
            NodeRenderer.restoreTopState();
            NodeRenderer.translate( originX, y1Absolute + ( i << 5 ) );
            NodeRenderer.addBoolMapping( 16685, true );
            NodeRenderer.drawChildren( 16631, tick );
            NodeRenderer.clearCommands();
         }
         
         int y2Absolute = y1Absolute + ( labelSpan << 5 );
         
         if( y2Absolute < clipBottom ) {
            NodeRenderer.restoreTopState();
            NodeRenderer.translate( originX, y2Absolute - 32 );
            NodeRenderer.addBoolMapping( 16738, true );
            NodeRenderer.drawChildren( 16631, tick );
            NodeRenderer.clearCommands();
         }
      }
      
      NodeRenderer.popState();
   }

   private static int encounterId;
   private static int messageLines;
   private static int messageScroll;

   private static void resetMessage()
   {
      encounterId = 0;
   }

   private static boolean hasMessage()
   {
      return encounterId != 0;
   }
   
   private static void showMessage(int encounterId)
   {
      if (messagesSuppressed)
         return;
      beginMessage(encounterId);
   }
   
   private static void beginMessage(int encounterId)
   {
      MapRenderer.encounterId = encounterId;
      String name = encounterKey(encounterId);
      int stage = Device.boundsRight;
      NodeRenderer.setOrigin(0, 0);
      NodeRenderer.drawNodeAt(18003, 18485, mapStageToFrame(stage));
      int left = Device.boundsLeft;
      int right = Device.boundsRight + (Device.screenWidth - 240);
      int textWidth = Math.max(right - left, 1);
      int totalLines = Fonts.smallFont.layoutText(null, name, 0, 0, 0, textWidth, 0, 20);
      messageLines = totalLines / Fonts.smallFont.lineHeight();
      messageScroll = 0;
   }
   
   static void tickMessage()
   {
      messageScroll += 3;
      if (messageScroll >= messageLines)
      {
         encounterKey(encounterId);
         int nextEncounter = Device.boundsLeft;
         
         if (nextEncounter != 0)
         {
            beginMessage(nextEncounter);
            return;
         }
         encounterId = 0;
      }
   }
}
